/*
 * Stand-in server (see Server.java): the train paths, kept in data/train.json: the station list
 * (common_1_1/GetNewTrainCityList), a small timetable (the trains between two stations on a date,
 * each seat class priced by the distance and with its tickets left), the train orders with their
 * change orders, and the approvals of train orders (User_1_5).
 *
 * The orders share one list with the home screen's (home.json "trainOrders", listed by HomeApi's
 * train_1_1/GetOrders): at start this area adds its own orders there, and its paths change any of
 * them. An order seeded with "departInDays" leaves that many days after today, "createdMinutesAgo"
 * and "createdDaysAgo" date its creation. Work the railway would do takes two seconds here: a
 * change order applied for holds its seats ("0" to "1"), a confirmed or paid change is done ("2" to
 * "3"), a paid order is issued (2 to 4) and a refund is refunded (8 to 7, 11 to 10).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TrainApi {

    static final long WORK_MS = 2000;

    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "train-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    public static void register(Server s) {
        JsonObject train = s.data("train");
        JsonArray seeded = train.getAsJsonArray("orders");
        long now = System.currentTimeMillis();
        for (JsonElement e : seeded) {
            JsonObject o = e.getAsJsonObject();
            int days = o.remove("departInDays").getAsInt();
            for (JsonElement t : o.getAsJsonArray("tickets")) {
                JsonObject ticket = t.getAsJsonObject();
                ticket.addProperty("departDate", msDate(midnight(days)));
                ticket.addProperty("arriveDate", msDate(midnight(days + ticket.remove("arriveDay").getAsInt())));
            }
            o.addProperty("createTime", msDate(o.has("createdMinutesAgo") ? now - o.remove("createdMinutesAgo").getAsLong() * 60000
                    : now - o.remove("createdDaysAgo").getAsLong() * 86400000L));
            for (JsonElement c : o.getAsJsonArray("changeOrders")) {
                JsonObject change = c.getAsJsonObject();
                int changeDays = change.remove("departInDays").getAsInt();
                change.addProperty("DepartDate", msDate(midnight(changeDays)));
                change.addProperty("ArriverDate", msDate(midnight(changeDays + change.remove("arriveDay").getAsInt())));
                change.addProperty("CreateDate", msDate(now - change.remove("createdMinutesAgo").getAsLong() * 60000));
            }
        }
        JsonObject home = s.data("home");
        if (home != null) {
            if (!home.has("trainOrders")) {
                home.add("trainOrders", new JsonArray());
            }
            home.getAsJsonArray("trainOrders").addAll(seeded);
        }
        s.on("common_1_1/GetNewTrainCityList", TrainApi::cities);
        s.on("train_1_1/GetTrainList", TrainApi::trainList);
        s.on("train_1_1/CancelOrder", TrainApi::cancelOrder);
        s.on("train_1_1/PortionRefundTrain", TrainApi::refund);
        s.on("train_1_1/GetTripOrders", TrainApi::tripOrders);
        s.on("train_1_1/GetOrdersList", TrainApi::orderList);
        s.on("train_1_2/ApplyChangeOrder", TrainApi::applyChange);
        s.on("train_1_2/GetChangeOrderByChangeOrderId", c -> {
            JsonObject reply = new JsonObject();
            reply.add("ChangeOrder", shown(findChange(c, c.str("ChangeOrderId"))));
            return reply;
        });
        s.on("train_1_2/ConfimChangeOrder", TrainApi::confirmChange);
        s.on("train_1_2/CancelChangeOrder", TrainApi::cancelChange);
        s.on("User_1_5/GetApprvoalIDByOrderID", TrainApi::approvalId);
        s.on("User_1_5/GetApprovalInfo", TrainApi::approvalInfo);
    }

    // ---- stations and trains ----

    private static JsonObject cities(Server.Call c) throws Server.Fail {
        c.user();
        if (!"T".equals(c.str("siteType"))) {
            throw new Server.Fail("1", "\u7ad9\u70b9\u7c7b\u578b\u9519\u8bef");
        }
        JsonObject reply = new JsonObject();
        reply.add("list", c.server.data("train").getAsJsonArray("cities").deepCopy());
        return reply;
    }

    /** The trains calling at fromStation and later at toStation, on departDate (yyyy-MM-dd, not before today). */
    private static JsonObject trainList(Server.Call c) throws Server.Fail {
        c.user();
        String from = c.str("fromStation");
        String to = c.str("toStation");
        long date = day(c.str("departDate"));
        if (from == null || to == null || from.equals(to)) {
            throw new Server.Fail("1", "\u8bf7\u9009\u62e9\u4e0d\u540c\u7684\u51fa\u53d1\u7ad9\u548c\u5230\u8fbe\u7ad9");
        }
        if (date < midnight(0)) {
            throw new Server.Fail("2", "\u51fa\u53d1\u65e5\u671f\u4e0d\u80fd\u65e9\u4e8e\u4eca\u5929");
        }
        JsonArray trains = new JsonArray();
        for (JsonElement e : c.server.data("train").getAsJsonArray("trains")) {
            JsonObject item = segment(c, e.getAsJsonObject(), from, to, date);
            if (item != null) {
                trains.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("trains", trains);
        return reply;
    }

    /** The train from one stop to a later one on a date, as TrainListModel; null when it doesn't go so. */
    private static JsonObject segment(Server.Call c, JsonObject train, String from, String to, long date) {
        JsonArray stops = train.getAsJsonArray("stops");
        int a = -1;
        int b = -1;
        for (int i = 0; i < stops.size(); i++) {
            String name = stops.get(i).getAsJsonObject().get("station").getAsString();
            if (name.equals(from)) {
                a = i;
            } else if (name.equals(to) && a >= 0) {
                b = i;
            }
        }
        if (a < 0 || b < 0) {
            return null;
        }
        JsonObject sa = stops.get(a).getAsJsonObject();
        JsonObject sb = stops.get(b).getAsJsonObject();
        int days = sb.get("day").getAsInt() - sa.get("day").getAsInt();
        int km = sb.get("km").getAsInt() - sa.get("km").getAsInt();
        String number = train.get("trainNumber").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("trainNumber", number);
        item.addProperty("departDate", text(date));
        item.addProperty("departTime", sa.get("depart").getAsString());
        item.addProperty("arriveDate", text(date + days * 86400000L));
        item.addProperty("arriveTime", sb.get("arrive").getAsString());
        item.addProperty("fromStationName", from);
        item.addProperty("toStationName", to);
        item.addProperty("runTime", days * 1440 + minutes(sb.get("arrive").getAsString()) - minutes(sa.get("depart").getAsString()));
        item.addProperty("isFirstStation", a == 0);
        item.addProperty("isLastStation", b == stops.size() - 1);
        JsonArray seats = new JsonArray();
        for (JsonElement s : train.getAsJsonArray("seats")) {
            JsonObject seat = s.getAsJsonObject();
            String name = seat.get("seatName").getAsString();
            JsonObject model = new JsonObject();
            model.addProperty("seatName", name);
            model.addProperty("seatPrice", money(Math.round(seat.get("perKm").getAsDouble() * km * 2) / 2.0));
            model.addProperty("seatYupiao", String.valueOf(left(c, number, date, seat)));
            seats.add(model);
        }
        item.add("seats", seats);
        return item;
    }

    /** Tickets left of a seat class on a train and date: its number less those taken through this server. */
    private static int left(Server.Call c, String train, long date, JsonObject seat) {
        JsonObject sold = c.server.data("train").getAsJsonObject("sold");
        String key = train + "|" + text(date) + "|" + seat.get("seatName").getAsString();
        return seat.get("tickets").getAsInt() - (sold.has(key) ? sold.get(key).getAsInt() : 0);
    }

    private static void take(Server server, String train, String date, String seat, int count) {
        JsonObject sold = server.data("train").getAsJsonObject("sold");
        String key = train + "|" + date + "|" + seat;
        sold.addProperty(key, (sold.has(key) ? sold.get(key).getAsInt() : 0) + count);
    }

    // ---- orders ----

    static JsonArray orders(Server server) {
        JsonObject home = server.data("home");
        return home != null && home.has("trainOrders") ? home.getAsJsonArray("trainOrders")
                : server.data("train").getAsJsonArray("orders");
    }

    /** The user's own order with this id. */
    static JsonObject findOrder(Server.Call c, String id) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        for (JsonElement e : orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Id").getAsString().equals(id) && uid.equals(o.get("uid").getAsString())) {
                return o;
            }
        }
        throw new Server.Fail("404", "\u8ba2\u5355\u4e0d\u5b58\u5728");
    }

    private static JsonObject passenger(JsonObject order, String card) {
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cardTypeNumber").getAsString().equals(card)) {
                return p;
            }
        }
        return null;
    }

    private static void setStatus(JsonObject order, int status) {
        order.addProperty("status", status);
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    /** Departure of the order's first ticket, in ms. */
    private static long departure(JsonObject order) {
        JsonObject ticket = order.getAsJsonArray("tickets").get(0).getAsJsonObject();
        return ms(ticket.get("departDate").getAsString()) + minutes(ticket.get("departTime").getAsString()) * 60000L;
    }

    /** An unpaid (1) or paid (2) order is cancelled (6) with its reason. */
    private static JsonObject cancelOrder(Server.Call c) throws Server.Fail {
        JsonObject order = findOrder(c, c.str("OrderID"));
        if (status(order) != 1 && status(order) != 2) {
            throw new Server.Fail("3", "\u8be5\u8ba2\u5355\u5f53\u524d\u72b6\u6001\u4e0d\u80fd\u53d6\u6d88");
        }
        setStatus(order, 6);
        order.addProperty("cancelReason", c.str("CancelReason") == null ? "" : c.str("CancelReason"));
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            e.getAsJsonObject().addProperty("status", 6);
        }
        return new JsonObject();
    }

    /**
     * The chosen passengers' tickets of an issued order (4, 10, 11; not through another provider;
     * more than 40 minutes before departure) go to refunding (8); the order to part refunding (11)
     * or refunding (8) when none is left.
     */
    private static JsonObject refund(Server.Call c) throws Server.Fail {
        final JsonObject order = findOrder(c, c.str("orderID"));
        int st = status(order);
        if ((st != 4 && st != 10 && st != 11) || order.get("trainProvider").getAsInt() != 0) {
            throw new Server.Fail("3", "\u8be5\u8ba2\u5355\u5f53\u524d\u72b6\u6001\u4e0d\u80fd\u9000\u7968");
        }
        if (departure(order) - System.currentTimeMillis() <= 40 * 60000L) {
            throw new Server.Fail("4", "\u53d1\u8f66\u524d\u0034\u0030\u5206\u949f\u5185\u4e0d\u80fd\u9000\u7968");
        }
        JsonArray chosen = c.req.has("passengers") ? c.req.getAsJsonArray("passengers") : new JsonArray();
        if (chosen.size() == 0) {
            throw new Server.Fail("5", "\u8bf7\u9009\u62e9\u9000\u7968\u7684\u4e58\u5ba2");
        }
        List<JsonObject> refunding = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject p = passenger(order, e.getAsJsonObject().get("cardTypeNumber").getAsString());
            int ps = p == null ? -1 : status(p);
            if (p == null || ps == 6 || ps == 7 || ps == 8 || ps == 10 || ps == 11 || ps == 14) {
                throw new Server.Fail("6", "\u4e58\u5ba2\u4e0d\u80fd\u9000\u7968");
            }
            refunding.add(p);
        }
        for (JsonObject p : refunding) {
            p.addProperty("status", 8);
        }
        boolean anyLeft = false;
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            int ps = status(e.getAsJsonObject());
            anyLeft |= ps != 7 && ps != 8;
        }
        setStatus(order, anyLeft ? 11 : 8);
        later(c.server, new Runnable() {
            @Override
            public void run() {
                for (JsonElement e : order.getAsJsonArray("passengers")) {
                    if (status(e.getAsJsonObject()) == 8) {
                        e.getAsJsonObject().addProperty("status", 7);
                    }
                }
                if (status(order) == 11) {
                    setStatus(order, 10);
                } else if (status(order) == 8) {
                    setStatus(order, 7);
                }
            }
        });
        return new JsonObject();
    }

    /** An unpaid train order (1) is paid (2), then issued (4); false when it isn't the user's unpaid order. */
    static boolean payOrder(Server.Call c, final JsonObject order) {
        if (status(order) != 1) {
            return false;
        }
        setStatus(order, 2);
        order.addProperty("payStatus", 1);
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            e.getAsJsonObject().addProperty("status", 2);
        }
        later(c.server, new Runnable() {
            @Override
            public void run() {
                if (status(order) == 2) {
                    setStatus(order, 4);
                    int seat = 1;
                    for (JsonElement e : order.getAsJsonArray("passengers")) {
                        e.getAsJsonObject().addProperty("status", 4);
                        e.getAsJsonObject().addProperty("seatNo", String.format(Locale.US, "03\u8f66%02dA", seat++));
                    }
                }
            }
        });
        return true;
    }

    /** The user's coming trips: paid, issued or changing orders not yet left. */
    private static JsonObject tripOrders(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            int st = status(o);
            if (uid.equals(o.get("uid").getAsString()) && (st == 2 || st == 4 || st == 10 || st == 11 || st == 14)
                    && departure(o) > System.currentTimeMillis()) {
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(departure(a), departure(b));
            }
        });
        JsonArray items = new JsonArray();
        for (JsonObject o : page(found, c.num("page", 1), c.num("pageSize", 10))) {
            JsonObject ticket = o.getAsJsonArray("tickets").get(0).getAsJsonObject();
            String number = ticket.get("trainNumber").getAsString();
            JsonObject dto = new JsonObject();
            dto.add("id", o.get("Id"));
            dto.addProperty("trainType", number.startsWith("G") ? "\u9ad8\u94c1" : number.startsWith("D") ? "\u52a8\u8f66"
                    : number.startsWith("C") ? "\u57ce\u9645" : "\u666e\u901a\u5217\u8f66");
            dto.addProperty("trainNumber", number);
            dto.add("fromStation", ticket.get("fromStation"));
            dto.add("toStation", ticket.get("toStation"));
            dto.add("departTime", ticket.get("departTime"));
            dto.add("arriveTime", ticket.get("arriveTime"));
            dto.addProperty("departDateStr", text(ms(ticket.get("departDate").getAsString())) + " 00:00:00");
            dto.addProperty("arriveDateStr", text(ms(ticket.get("arriveDate").getAsString())) + " 00:00:00");
            JsonArray passengers = new JsonArray();
            for (JsonElement p : o.getAsJsonArray("passengers")) {
                JsonObject person = new JsonObject();
                person.add("passengerName", p.getAsJsonObject().get("passengerName"));
                passengers.add(person);
            }
            dto.add("passengers", passengers);
            dto.addProperty("statusStr", st(status(o)));
            items.add(dto);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** The user's orders in short, filtered by ID and Status when given, newest first. */
    private static JsonObject orderList(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        String id = c.str("ID");
        String status = c.str("Status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString()) && (id == null || id.isEmpty() || id.equals(o.get("Id").getAsString()))
                    && (status == null || status.isEmpty() || status.equals(o.get("status").getAsString()))) {
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(ms(b.get("createTime").getAsString()), ms(a.get("createTime").getAsString()));
            }
        });
        int size = Math.max(1, c.num("PageSize", 10));
        JsonArray items = new JsonArray();
        for (JsonObject o : page(found, c.num("Page", 1), size)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"Id", "status", "amount", "createTime", "tickets"}) {
                item.add(key, o.get(key).deepCopy());
            }
            StringBuilder persons = new StringBuilder();
            for (JsonElement p : o.getAsJsonArray("passengers")) {
                persons.append(persons.length() == 0 ? "" : ",").append(p.getAsJsonObject().get("passengerName").getAsString());
            }
            item.addProperty("persons", persons.toString());
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Pages", (found.size() + size - 1) / size);
        reply.addProperty("TotalRecordCount", found.size());
        reply.add("Items", items);
        return reply;
    }

    // ---- change orders ----

    /**
     * Changes the chosen passengers of an issued order to another train and seat class: they must
     * not be changed, changing or refunded; when the order leaves within 48 hours the new date may
     * not be later than its date. The seats are taken; the change holds them two seconds later.
     */
    private static JsonObject applyChange(final Server.Call c) throws Server.Fail {
        final JsonObject order = findOrder(c, c.str("OrderNumber"));
        int st = status(order);
        if (st != 4 && st != 10 && st != 11 && st != 14) {
            throw new Server.Fail("3", "\u8be5\u8ba2\u5355\u5f53\u524d\u72b6\u6001\u4e0d\u80fd\u6539\u7b7e");
        }
        long oldDeparture = departure(order);
        if (oldDeparture - System.currentTimeMillis() <= 40 * 60000L) {
            throw new Server.Fail("4", "\u53d1\u8f66\u524d\u0034\u0030\u5206\u949f\u5185\u4e0d\u80fd\u6539\u7b7e");
        }
        long date = day(c.str("DepartDate"));
        long oldDate = ms(order.getAsJsonArray("tickets").get(0).getAsJsonObject().get("departDate").getAsString());
        if (oldDeparture - System.currentTimeMillis() < 48 * 3600000L && date > oldDate) {
            throw new Server.Fail("7", "\u53d1\u8f66\u524d\u0034\u0038\u5c0f\u65f6\u5185\u53ea\u80fd\u6539\u7b7e\u5230\u5f53\u65e5\u6216\u4e4b\u524d\u7684\u8f66\u6b21");
        }
        JsonArray chosen = c.req.has("passengers") ? c.req.getAsJsonArray("passengers") : new JsonArray();
        if (chosen.size() == 0) {
            throw new Server.Fail("5", "\u8bf7\u9009\u62e9\u6539\u7b7e\u4eba");
        }
        final List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject p = passenger(order, e.getAsJsonObject().get("CardNumber").getAsString());
            int ps = p == null ? -1 : status(p);
            if (p == null || p.get("isChange").getAsBoolean() || ps == 6 || ps == 7 || ps == 8 || ps == 14) {
                throw new Server.Fail("6", "\u4e58\u5ba2\u4e0d\u80fd\u6539\u7b7e");
            }
            people.add(p);
        }
        JsonObject train = null;
        for (JsonElement e : c.server.data("train").getAsJsonArray("trains")) {
            if (e.getAsJsonObject().get("trainNumber").getAsString().equals(c.str("TrainNumber"))) {
                train = e.getAsJsonObject();
            }
        }
        JsonObject item = train == null ? null : segment(c, train, c.str("FromStation"), c.str("ToStation"), date);
        JsonObject seat = null;
        if (item != null) {
            for (JsonElement e : item.getAsJsonArray("seats")) {
                if (e.getAsJsonObject().get("seatName").getAsString().equals(c.str("SeatName"))) {
                    seat = e.getAsJsonObject();
                }
            }
        }
        if (seat == null) {
            throw new Server.Fail("8", "\u6ca1\u6709\u8be5\u8f66\u6b21\u6216\u5750\u5e2d");
        }
        if (Integer.parseInt(seat.get("seatYupiao").getAsString()) < people.size()) {
            throw new Server.Fail("9", "\u4f59\u7968\u4e0d\u8db3");
        }
        take(c.server, item.get("trainNumber").getAsString(), item.get("departDate").getAsString(), c.str("SeatName"), people.size());
        double price = Double.parseDouble(seat.get("seatPrice").getAsString());
        double diff = price - people.get(0).get("realUnitPrice").getAsDouble();
        final JsonObject change = new JsonObject();
        String id = c.server.newId();
        StringBuilder names = new StringBuilder();
        JsonArray cards = new JsonArray();
        for (JsonObject p : people) {
            names.append(names.length() == 0 ? "" : ",").append(p.get("passengerName").getAsString());
            cards.add(p.get("cardTypeNumber").getAsString());
            p.addProperty("status", 14);
        }
        change.addProperty("ID", Integer.parseInt(id));
        change.addProperty("OrderID", order.get("Id").getAsString());
        change.addProperty("ChangeOrderID", "CO" + id);
        change.addProperty("Passengername", names.toString());
        change.addProperty("SeatNo", "");
        change.addProperty("ChangeStatus", "0");
        change.addProperty("DepartDate", msDate(date));
        change.addProperty("DepartTime", item.get("departTime").getAsString());
        change.addProperty("ArriverDate", msDate(day(item.get("arriveDate").getAsString())));
        change.addProperty("ArriveTime", item.get("arriveTime").getAsString());
        change.addProperty("FromStation", item.get("fromStationName").getAsString());
        change.addProperty("ToStation", item.get("toStationName").getAsString());
        change.addProperty("TrainNumber", item.get("trainNumber").getAsString());
        change.addProperty("SeatTypeName", c.str("SeatName"));
        change.addProperty("TicketPrice", price);
        change.addProperty("TotalTicketPrice", price * people.size());
        change.addProperty("PriceDifference", Math.abs(diff));
        change.addProperty("TotalPricediff", Math.abs(diff) * people.size());
        change.addProperty("PriceInfoType", diff > 0 ? "1" : diff < 0 ? "2" : "3");
        change.addProperty("CreateName", c.str("CreateName"));
        change.addProperty("CreateDate", msDate(System.currentTimeMillis()));
        change.addProperty("Help_Info", "\u7cfb\u7edf\u6b63\u5728\u5360\u5ea7");
        change.addProperty("ExpensesType", order.get("expensesType").getAsString());
        change.add("cards", cards);
        order.getAsJsonArray("changeOrders").add(change);
        setStatus(order, 14);
        later(c.server, new Runnable() {
            @Override
            public void run() {
                if ("0".equals(change.get("ChangeStatus").getAsString())) {
                    StringBuilder seats = new StringBuilder();
                    for (int i = 0; i < people.size(); i++) {
                        seats.append(i == 0 ? "" : "|").append(String.format(Locale.US, "06\u8f66%02dF", i + 1));
                    }
                    change.addProperty("SeatNo", seats.toString());
                    change.addProperty("ChangeStatus", "1");
                    change.addProperty("Help_Info", "1".equals(change.get("PriceInfoType").getAsString())
                            ? "\u5360\u5ea7\u6210\u529f\uff0c\u8bf7\u652f\u4ed8\u65b0\u7968\u6b3e" : "\u5360\u5ea7\u6210\u529f\uff0c\u8bf7\u786e\u8ba4\u6539\u7b7e");
                }
            }
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("changeOrderId", "CO" + id);
        return reply;
    }

    /** The user's change order with this id. */
    static JsonObject findChange(Server.Call c, String id) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        for (JsonElement e : orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                for (JsonElement ch : o.getAsJsonArray("changeOrders")) {
                    if (ch.getAsJsonObject().get("ChangeOrderID").getAsString().equals(id)) {
                        return ch.getAsJsonObject();
                    }
                }
            }
        }
        throw new Server.Fail("404", "\u6539\u7b7e\u5355\u4e0d\u5b58\u5728");
    }

    private static JsonObject orderOf(Server server, JsonObject change) {
        for (JsonElement e : orders(server)) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(change.get("OrderID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject shown(JsonObject change) {
        JsonObject copy = change.deepCopy();
        copy.remove("cards");
        return copy;
    }

    /** A held change that refunds the difference or costs the same ("2", "3") is confirmed: changing, done later. */
    private static JsonObject confirmChange(Server.Call c) throws Server.Fail {
        JsonObject change = findChange(c, c.str("ChangeOrderID"));
        String type = change.get("PriceInfoType").getAsString();
        if (!"1".equals(change.get("ChangeStatus").getAsString()) || "1".equals(type)) {
            throw new Server.Fail("3", "\u8be5\u6539\u7b7e\u5355\u5f53\u524d\u4e0d\u80fd\u786e\u8ba4");
        }
        startChanging(c.server, change);
        return new JsonObject();
    }

    /** A held change that costs more is paid: changing, done later; false when it isn't one. */
    static boolean payChange(Server.Call c, JsonObject change) {
        if (!"1".equals(change.get("ChangeStatus").getAsString()) || !"1".equals(change.get("PriceInfoType").getAsString())) {
            return false;
        }
        startChanging(c.server, change);
        return true;
    }

    private static void startChanging(final Server server, final JsonObject change) {
        change.addProperty("ChangeStatus", "2");
        change.addProperty("Help_Info", "\u6b63\u5728\u6539\u7b7e");
        later(server, new Runnable() {
            @Override
            public void run() {
                if (!"2".equals(change.get("ChangeStatus").getAsString())) {
                    return;
                }
                change.addProperty("ChangeStatus", "3");
                change.addProperty("Help_Info", "\u6539\u7b7e\u6210\u529f");
                JsonObject order = orderOf(server, change);
                String[] seats = change.get("SeatNo").getAsString().split("\\|");
                JsonArray cards = change.getAsJsonArray("cards");
                for (int i = 0; i < cards.size(); i++) {
                    JsonObject p = passenger(order, cards.get(i).getAsString());
                    p.addProperty("isChange", true);
                    p.addProperty("status", 4);
                    p.addProperty("realSeatType", change.get("SeatTypeName").getAsString());
                    p.addProperty("realUnitPrice", change.get("TicketPrice").getAsDouble());
                    p.addProperty("seatNo", i < seats.length ? seats[i] : "");
                }
                settle(order);
            }
        });
    }

    /** An applied or held change ("0", "1") is cancelled ("4"): its passengers are issued again and its seats freed. */
    private static JsonObject cancelChange(Server.Call c) throws Server.Fail {
        JsonObject change = findChange(c, c.str("changeorderid"));
        String st = change.get("ChangeStatus").getAsString();
        if (!"0".equals(st) && !"1".equals(st)) {
            throw new Server.Fail("3", "\u8be5\u6539\u7b7e\u5355\u5f53\u524d\u4e0d\u80fd\u53d6\u6d88");
        }
        change.addProperty("ChangeStatus", "4");
        change.addProperty("Help_Info", "\u6539\u7b7e\u5df2\u53d6\u6d88");
        JsonObject order = orderOf(c.server, change);
        JsonArray cards = change.getAsJsonArray("cards");
        for (JsonElement card : cards) {
            passenger(order, card.getAsString()).addProperty("status", 4);
        }
        take(c.server, change.get("TrainNumber").getAsString(), text(ms(change.get("DepartDate").getAsString())),
                change.get("SeatTypeName").getAsString(), -cards.size());
        settle(order);
        return new JsonObject();
    }

    /** A changing order (14) is issued again (4) once none of its changes is under way. */
    private static void settle(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("changeOrders")) {
            String st = e.getAsJsonObject().get("ChangeStatus").getAsString();
            if ("0".equals(st) || "1".equals(st) || "2".equals(st)) {
                return;
            }
        }
        if (status(order) == 14) {
            setStatus(order, 4);
        }
    }

    // ---- approvals of train orders ----

    private static JsonObject approvalId(Server.Call c) throws Server.Fail {
        String orderId = c.str("orderId");
        findOrder(c, orderId);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderResult", "Error: \u8be5\u8ba2\u5355\u6ca1\u6709\u5ba1\u6279\u5355");
        for (JsonElement e : c.server.data("train").getAsJsonArray("approvals")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                reply.addProperty("orderResult", e.getAsJsonObject().get("approvalId").getAsString());
            }
        }
        return reply;
    }

    private static JsonObject approvalInfo(Server.Call c) throws Server.Fail {
        int id = c.num("approvalId", 0);
        for (JsonElement e : c.server.data("train").getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("approvalId").getAsInt() == id) {
                findOrder(c, a.get("orderId").getAsString());
                return a.deepCopy();
            }
        }
        throw new Server.Fail("404", "\u5ba1\u6279\u5355\u4e0d\u5b58\u5728");
    }

    // ---- helpers ----

    /** Runs the railway's part of the work a moment later, in step with the server's handlers. */
    private static void later(final Server server, final Runnable work) {
        LATER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (server) {
                    work.run();
                }
            }
        }, WORK_MS, TimeUnit.MILLISECONDS);
    }

    private static String st(int status) {
        switch (status) {
            case 2:
                return "\u5df2\u652f\u4ed8";
            case 10:
                return "\u90e8\u5206\u9000\u7968";
            case 11:
                return "\u90e8\u5206\u9000\u7968\u4e2d";
            case 14:
                return "\u6539\u7b7e\u4e2d";
            default:
                return "\u5df2\u51fa\u7968";
        }
    }

    private static List<JsonObject> page(List<JsonObject> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size));
    }

    /** Local midnight, days after today. */
    static long midnight(int days) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    private static long day(String text) throws Server.Fail {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Server.Fail("2", "\u65e5\u671f\u683c\u5f0f\u9519\u8bef");
        }
    }

    private static String text(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(ms);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String money(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String msDate(long ms) {
        return "/Date(" + ms + ")/";
    }

    static long ms(String date) {
        return Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf(')')));
    }
}
