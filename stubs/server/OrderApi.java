/*
 * Stand-in server (see Server.java): the user's orders of each kind (flight, hotel, taxi), the
 * approvals, the checks before paying and corporate pay, kept in data/order.json. Orders belong
 * to an account by "uid"; approvals to their approver by "approverUid". Third-party payment
 * (Alipay, UnionPay, bank web pay) is a billing service: its stand-in here answers unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OrderApi {

    public static void register(Server s) {
        s.on("flight_1_1/GetFlightOrderList", OrderApi::flightOrders);
        s.on("flight_1_1/GetFlightOrderDetail", c -> one("order", flightOrder(c, c.str("orderId"))));
        s.on("flight_1_1/CancelOrder", OrderApi::cancelFlight);
        s.on("flight_1_1/SaveApplyRefund", OrderApi::applyRefund);
        s.on("flight_1_1/ApplyChange", OrderApi::applyChange);
        s.on("flight_1_1/SearchChangeFlight", OrderApi::changeFlights);
        s.on("flight_1_1/GetAPIChangeRule", OrderApi::changeRule);
        s.on("flight_1_1/ApprovalSearch", OrderApi::approvalSearch);
        s.on("flight_1_1/ApprovalOperate", OrderApi::approvalOperate);
        s.on("flight_1_1/GetRejectReason", c -> {
            c.user();
            return one("reasonList", data(c).get("rejectReasons").deepCopy());
        });
        s.on("hotel_1_1/GetHotelOrdersList", OrderApi::hotelOrders);
        s.on("hotel_1_1/GetHotelOrderDetail", c -> one("order", hotelOrder(c, c.str("orderId"))));
        s.on("hotel_1_1/CancelHotelOrder", OrderApi::cancelHotel);
        s.on("taxi_1_1/OrderList", c -> taxiList(c, false));
        s.on("taxi_1_1/OrderNewList", c -> taxiList(c, true));
        s.on("taxi_1_1/OrderDetail", OrderApi::taxiDetail);
        s.on("taxi_1_1/OrderDissent", OrderApi::taxiDissent);
        s.on("User_1_5/NewGetAllOrdersList", OrderApi::allOrders);
        s.on("account_1_3/NewCheckOrderForPay", OrderApi::checkForPay);
        s.on("account_1_1/GetCorpPayInfo", OrderApi::corpPayInfo);
        s.on("account_1_3/GenForgetPayCode", OrderApi::payCode);
        s.on("account_1_3/SetCorpPayPwd", OrderApi::setPayPwd);
        s.on("pay/web", c -> {
            JsonObject page = new JsonObject();
            page.addProperty("paid", false);
            page.addProperty("msg", "\u652f\u4ed8\u901a\u9053\u4e3a\u6d4b\u8bd5\u66ff\u8eab\uff0c\u8ba2\u5355\u672a\u652f\u4ed8");
            return page;
        });
    }

    // ---- flight ----

    private static JsonObject flightOrders(Server.Call c) throws Server.Fail {
        String uid = uid(c);
        String status = c.str("status");
        boolean notTravel = c.req.has("isNotTravel") && c.req.get("isNotTravel").getAsBoolean();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("flightOrders")) {
            JsonObject o = e.getAsJsonObject();
            int st = o.get("status").getAsInt();
            if (!uid.equals(o.get("uid").getAsString())
                    || (status != null && !status.isEmpty() && !status.equals(String.valueOf(st)))
                    || (notTravel && st > 3)) {
                continue;
            }
            found.add(o);
        }
        JsonObject orderData = new JsonObject();
        orderData.add("orderLists", page(found, c.num("pageIndex", 1), c.num("pageCount", 10)));
        orderData.addProperty("totalCount", found.size());
        return one("orderData", orderData);
    }

    private static JsonObject flightOrder(Server.Call c, String id) throws Server.Fail {
        return owned(c, "flightOrders", "id", id);
    }

    private static JsonObject cancelFlight(Server.Call c) throws Server.Fail {
        JsonObject order = flightOrder(c, c.str("orderId"));
        JsonObject reply = new JsonObject();
        if (order.get("status").getAsInt() > 2) {
            reply.addProperty("isSuccess", 0);
            reply.addProperty("cancelError", "\u8be5\u8ba2\u5355\u5f53\u524d\u72b6\u6001\u4e0d\u80fd\u53d6\u6d88");
            return reply;
        }
        order.addProperty("status", 5);
        order.addProperty("statusStr", "\u5df2\u53d6\u6d88");
        order.addProperty("cancelTime", msDate(System.currentTimeMillis()));
        order.addProperty("cancelReason", c.str("reason"));
        reply.addProperty("isSuccess", 1);
        return reply;
    }

    private static JsonObject applyRefund(Server.Call c) throws Server.Fail {
        JsonObject order = flightOrder(c, c.str("orderId"));
        JsonArray ids = c.req.has("passengers") ? c.req.getAsJsonArray("passengers") : new JsonArray();
        if (order.get("status").getAsInt() != 3 && order.get("status").getAsInt() != 10) {
            throw new Server.Fail("2", "\u672a\u51fa\u7968\u7684\u8ba2\u5355\u4e0d\u80fd\u9000\u7968");
        }
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = find(order.getAsJsonArray("passengers"), "id", id.getAsString());
            if (p == null || p.get("status").getAsInt() == 9 || p.get("status").getAsInt() == 10) {
                throw new Server.Fail("3", "\u4e58\u5ba2\u4e0d\u80fd\u9000\u7968");
            }
            p.addProperty("status", 10);
            JsonObject item = new JsonObject();
            item.add("PName", p.get("passengerName"));
            items.add(item);
        }
        if (items.size() == 0) {
            throw new Server.Fail("3", "\u8bf7\u9009\u62e9\u9000\u7968\u4e58\u5ba2");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("createDateStr", text("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        refund.add("refundItems", items);
        refund.addProperty("refundStatusStr", "\u9000\u7968\u7533\u8bf7\u4e2d");
        refund.addProperty("remark", c.str("remark"));
        if (!order.has("refunds") || order.get("refunds").isJsonNull()) {
            order.add("refunds", new JsonArray());
        }
        order.getAsJsonArray("refunds").add(refund);
        order.addProperty("status", 14);
        order.addProperty("statusStr", "\u9000\u7968\u4e2d");
        return new JsonObject();
    }

    /** A change wish; when a flight was picked it is priced at once and waits for payment (status 7). */
    private static JsonObject applyChange(Server.Call c) throws Server.Fail {
        JsonObject order = flightOrder(c, c.str("orderId"));
        if (order.get("status").getAsInt() != 3) {
            throw new Server.Fail("2", "\u672a\u51fa\u7968\u7684\u8ba2\u5355\u4e0d\u80fd\u6539\u7b7e");
        }
        if (c.str("expDate") == null || c.str("expDate").isEmpty()) {
            throw new Server.Fail("3", "\u8bf7\u9009\u62e9\u6539\u7b7e\u65e5\u671f");
        }
        StringBuilder names = new StringBuilder();
        JsonArray ids = c.req.has("passengers") ? c.req.getAsJsonArray("passengers") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = find(order.getAsJsonArray("passengers"), "id", id.getAsString());
            if (p == null) {
                throw new Server.Fail("3", "\u4e58\u5ba2\u4e0d\u5b58\u5728");
            }
            names.append(names.length() > 0 ? "," : "").append(p.get("passengerName").getAsString());
        }
        if (names.length() == 0) {
            throw new Server.Fail("3", "\u8bf7\u9009\u62e9\u6539\u7b7e\u4e58\u5ba2");
        }
        JsonObject change = new JsonObject();
        change.addProperty("serialId", "C" + c.server.newId());
        change.addProperty("createTime", msDate(System.currentTimeMillis()));
        change.addProperty("expensesType", order.get("expensesType").getAsString());
        for (String key : new String[]{"expDate", "expTime", "expAirline", "expClass"}) {
            change.addProperty(key, c.str(key));
        }
        change.addProperty("passengerName", names.toString());
        JsonObject flight = c.str("changedFltNo") == null ? null
                : find(data(c).getAsJsonArray("changeFlights"), "FlightNo", c.str("changedFltNo"));
        if (flight == null) {
            change.addProperty("changeStatus", 1);
            change.addProperty("changeStatusStr", "\u5f85\u5904\u7406");
            change.addProperty("note", c.str("note"));
        } else {
            JsonObject org = order.getAsJsonArray("flights").get(0).getAsJsonObject();
            float orgPrice = org.get("price").getAsFloat();
            float spread = Math.max(0, flight.get("Price").getAsFloat() - orgPrice);
            String date = c.str("expDate");
            change.addProperty("changeStatus", 7);
            change.addProperty("changeStatusStr", "\u5f85\u652f\u4ed8");
            change.addProperty("note", "[\u7cfb\u7edf\u63d0\u793a] \u5df2\u9009\u62e9\u822a\u73ed");
            change.add("changedFltNo", flight.get("FlightNo"));
            change.addProperty("changedTimeStr", date + " " + flight.get("TakeOffTime").getAsString());
            change.addProperty("changeArrivalTimeStr", date + " " + flight.get("ArriveTime").getAsString());
            change.add("changePortName", flight.get("DPortName"));
            change.add("changePortBuilding", org.get("departAirportBuilding"));
            change.add("changeArrPortName", flight.get("APortName"));
            change.add("changeArrPortBuilding", org.get("arriveAirportBuilding"));
            change.addProperty("changeClass", flight.get("Class").getAsString().equals("F") ? "F" : "Y");
            change.add("changeSubClass", flight.get("Class"));
            // "<class name> <5 characters>;<cabin>", shown as "<class name>/<cabin>"
            change.addProperty("changeClassStr", flight.get("ClassName").getAsString()
                    + (flight.get("Price").getAsFloat() >= orgPrice ? " \u5168\u4ef7\u8231\u4f4d;" : " \u6298\u6263\u8231\u4f4d;")
                    + flight.get("Class").getAsString());
            change.add("changeRefund", org.get("refund"));
            change.add("changeCdate", org.get("cDate"));
            change.add("changeTranfer", org.get("transfer"));
            change.addProperty("spread", String.valueOf(spread));
            change.addProperty("changefee", String.valueOf(Math.round(orgPrice * 0.1f)));
            change.addProperty("OrgPrice", String.valueOf(orgPrice));
        }
        if (!order.has("changes") || order.get("changes").isJsonNull()) {
            order.add("changes", new JsonArray());
        }
        order.getAsJsonArray("changes").add(change);
        return one("serialId", new JsonPrimitive(change.get("serialId").getAsString()));
    }

    private static JsonObject changeFlights(Server.Call c) throws Server.Fail {
        JsonObject order = flightOrder(c, c.str("orderId"));
        String date = c.str("mealtime");
        if (order.get("status").getAsInt() != 3) {
            throw new Server.Fail("2", "\u672a\u51fa\u7968\u7684\u8ba2\u5355\u4e0d\u80fd\u6539\u7b7e");
        }
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Server.Fail("3", "\u65e5\u671f\u683c\u5f0f\u9519\u8bef");
        }
        JsonObject route = order.getAsJsonArray("flights").get(0).getAsJsonObject();
        JsonArray flights = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("changeFlights")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (!f.get("dCityName").equals(route.get("dCityName")) || !f.get("aCityName").equals(route.get("aCityName"))) {
                continue;
            }
            f.addProperty("TakeOffTime", date + " " + f.get("TakeOffTime").getAsString());
            f.addProperty("ArriveTime", date + " " + f.get("ArriveTime").getAsString());
            flights.add(f);
        }
        return one("flights", flights);
    }

    private static JsonObject changeRule(Server.Call c) throws Server.Fail {
        c.user();
        JsonObject rules = data(c).getAsJsonObject("changeRules");
        String cls = c.str("Class");
        if (cls == null || !rules.has(cls)) {
            throw new Server.Fail("4", "\u6682\u65e0\u8be5\u8231\u4f4d\u7684\u9000\u6539\u89c4\u5b9a");
        }
        return rules.getAsJsonObject(cls).deepCopy();
    }

    // ---- approvals ----

    /** ApprovalStatus "" lists every state; "0" or "1" the waiting ones, "2" passed, "3" rejected. */
    private static JsonObject approvalSearch(Server.Call c) throws Server.Fail {
        String uid = uid(c);
        if (!uid.equals(c.str("ApprovalPersonUID"))) {
            throw new Server.Fail("5", "\u65e0\u6743\u67e5\u770b\u8be5\u5ba1\u6279\u4eba\u7684\u5ba1\u6279");
        }
        String wanted = c.str("ApprovalStatus");
        if ("0".equals(wanted)) {
            wanted = "1";
        }
        int pending = 0, through = 0, reject = 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (!uid.equals(a.get("approverUid").getAsString())) {
                continue;
            }
            int st = a.get("approvalStatus").getAsInt();
            pending += st == 1 ? 1 : 0;
            through += st == 2 ? 1 : 0;
            reject += st == 3 ? 1 : 0;
            if (wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(st))) {
                found.add(a);
            }
        }
        // The home screen's notice chain sends no page (PageSize 0) and gets every match.
        int size = c.num("PageSize", 10);
        JsonArray list = size <= 0 ? page(found, 1, found.size()) : page(found, c.num("PageIndex", 1), size);
        JsonObject reply = new JsonObject();
        if (list.size() > 0) {
            reply.add("ApprovalList", list);
        }
        reply.addProperty("TotalCount", found.size());
        reply.addProperty("PendingCount", pending);
        reply.addProperty("ThroughCount", through);
        reply.addProperty("RejectCount", reject);
        return reply;
    }

    private static JsonObject approvalOperate(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        String uid = user.get("uid").getAsString();
        JsonObject a = find(data(c).getAsJsonArray("approvals"), "approvalID", c.str("approvalID"));
        if (a == null || !uid.equals(a.get("approverUid").getAsString()) || !uid.equals(c.str("approvalPersonUID"))) {
            throw new Server.Fail("5", "\u5ba1\u6279\u5355\u4e0d\u5b58\u5728");
        }
        if (a.get("approvalStatus").getAsInt() != 1) {
            throw new Server.Fail("6", "\u8be5\u5ba1\u6279\u5df2\u5904\u7406");
        }
        int op = c.num("operationType", 0);
        if (op == 2 && (c.str("rejectReason") == null || c.str("rejectReason").isEmpty())) {
            throw new Server.Fail("7", "\u8bf7\u9009\u62e9\u9a73\u56de\u539f\u56e0");
        }
        if (op != 1 && op != 2) {
            throw new Server.Fail("7", "\u64cd\u4f5c\u7c7b\u578b\u9519\u8bef");
        }
        a.addProperty("approvalStatus", op == 1 ? 2 : 3);
        a.addProperty("rejectReason", c.str("rejectReason"));
        a.addProperty("rejectRemark", c.str("rejectRemark"));
        JsonObject order = find(data(c).getAsJsonArray("flightOrders"), "id", a.get("orderId").getAsString());
        if (order != null) {
            order.addProperty("approvalUserName", user.get("userName").getAsString());
            order.addProperty("approvalStatus", op == 1 ? 1 : 2);
            order.addProperty("approvalTime", msDate(System.currentTimeMillis()));
            order.addProperty("rejectReason", c.str("rejectReason"));
            order.addProperty("approvalRemark", c.str("rejectRemark"));
            if (op == 2 && order.get("status").getAsInt() <= 2) {
                order.addProperty("status", 4);
                order.addProperty("statusStr", "\u5ba1\u6279\u9a73\u56de");
            }
        }
        return new JsonObject();
    }

    // ---- hotel ----

    private static JsonObject hotelOrders(Server.Call c) throws Server.Fail {
        String uid = uid(c);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("hotelOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                found.add(hotelShort(o));
            }
        }
        return one("data", page(found, c.num("page", 1), c.num("pageSize", 10)));
    }

    private static JsonObject hotelShort(JsonObject o) {
        JsonObject s = new JsonObject();
        s.add("orderId", o.get("orderID"));
        s.add("status", o.get("status"));
        s.addProperty("orderDate", o.get("orderDate").getAsString().replace('-', '/'));
        s.add("hotelName", o.get("hotelName"));
        s.add("amount", o.get("amount"));
        s.add("payString", o.get("payString"));
        return s;
    }

    private static JsonObject hotelOrder(Server.Call c, String id) throws Server.Fail {
        return owned(c, "hotelOrders", "orderID", id);
    }

    private static JsonObject cancelHotel(Server.Call c) throws Server.Fail {
        JsonObject order = hotelOrder(c, c.str("orderId"));
        JsonArray reasons = data(c).getAsJsonArray("hotelCancelReasons");
        int reason = c.num("reasonId", 0);
        int st = order.get("status").getAsInt();
        if (reason < 1 || reason > reasons.size()) {
            throw new Server.Fail("2", "\u8bf7\u9009\u62e9\u53d6\u6d88\u539f\u56e0");
        }
        if (!order.get("canCancel").getAsBoolean() || order.get("orderType").getAsInt() == 1
                || !(st == 1 || st == 3 || st == 6)) {
            throw new Server.Fail("3", "\u8be5\u8ba2\u5355\u4e0d\u80fd\u53d6\u6d88");
        }
        order.addProperty("status", 2);
        order.addProperty("canPay", false);
        order.addProperty("canCancel", false);
        order.add("cancelReason", reasons.get(reason - 1));
        return new JsonObject();
    }

    // ---- taxi (signed as the taxi partner's calls are) ----

    /** order_pay_status 0 every ride, 1 rides under way, 2 rides booked ahead, 3 rides to pay (status 43). */
    private static JsonObject taxiList(Server.Call c, boolean newShape) throws Server.Fail {
        String phone = c.str("tp_customer_phone");
        int payStatus = c.num("order_pay_status", 0);
        checkSig(c, "appkey", "solberio", "order_pay_status", String.valueOf(payStatus),
                "page_index", c.str("page_index"), "page_size", c.str("page_size"), "tp_customer_phone", phone);
        String uid = taxiUid(c, phone);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("taxiOrders")) {
            JsonObject o = e.getAsJsonObject();
            int st = o.get("OrderStatus").getAsInt();
            if (!uid.equals(o.get("uid").getAsString())
                    || (payStatus == 1 && st >= 40) || (payStatus == 2 && o.get("OrderType").getAsInt() != 2)
                    || (payStatus == 3 && st != 43)) {
                continue;
            }
            found.add(newShape ? taxiNew(o) : o);
        }
        JsonObject model = new JsonObject();
        model.add("items", page(found, c.num("page_index", 1), c.num("page_size", 10)));
        return one("zcOrderListModel", model);
    }

    private static JsonObject taxiNew(JsonObject o) {
        JsonObject n = new JsonObject();
        for (String key : new String[]{"OrderId", "OrderStatus", "OrderType", "OrderTime", "StartAddr", "DestAddr", "DriverPhone"}) {
            if (o.has(key)) {
                n.add(key, o.get(key));
            }
        }
        n.add("CreateTime", o.get("OrderTime"));
        n.add("Price", o.getAsJsonArray("zcProducts").get(0).getAsJsonObject().get("Price"));
        return n;
    }

    private static JsonObject taxiDetail(Server.Call c) throws Server.Fail {
        String phone = c.str("tp_customer_phone");
        checkSig(c, "appkey", "solberio", "order_id", c.str("order_id"), "tp_customer_phone", phone);
        String uid = taxiUid(c, phone);
        JsonObject o = find(data(c).getAsJsonArray("taxiOrders"), "OrderId", c.str("order_id"));
        if (o == null || !uid.equals(o.get("uid").getAsString())) {
            throw new Server.Fail("1", "\u8ba2\u5355\u4e0d\u5b58\u5728");
        }
        return one("order", clean(o));
    }

    /** Answers in the taxi partner's way: code 0 and msg, with the failures as other codes. */
    private static JsonObject taxiDissent(Server.Call c) throws Server.Fail {
        String phone = c.str("tp_customer_phone");
        JsonObject reply = new JsonObject();
        try {
            checkSig(c, "appkey", "solberio", "dissent", c.str("dissent"), "order_id", c.str("order_id"), "tp_customer_phone", phone);
        } catch (Server.Fail f) {
            reply.addProperty("code", 1001);
            reply.addProperty("msg", f.getMessage());
            return reply;
        }
        String uid = taxiUid(c, phone);
        JsonObject o = find(data(c).getAsJsonArray("taxiOrders"), "SpecialId", c.str("order_id"));
        int dissent = c.num("dissent", 0);
        if (o == null || !uid.equals(o.get("uid").getAsString())) {
            reply.addProperty("code", 1002);
            reply.addProperty("msg", "\u8ba2\u5355\u4e0d\u5b58\u5728");
        } else if (o.get("OrderStatus").getAsInt() != 43 || o.get("dissent").getAsInt() != 0) {
            reply.addProperty("code", 1003);
            reply.addProperty("msg", "\u8be5\u8ba2\u5355\u4e0d\u80fd\u7533\u8bf7\u5f02\u8bae");
        } else if (dissent < 1 || dissent > 3) {
            reply.addProperty("code", 1004);
            reply.addProperty("msg", "\u5f02\u8bae\u7c7b\u578b\u9519\u8bef");
        } else {
            o.addProperty("dissent", dissent);
            reply.addProperty("code", 0);
            reply.addProperty("msg", "\u7533\u8bf7\u6210\u529f");
        }
        return reply;
    }

    private static String taxiUid(Server.Call c, String phone) throws Server.Fail {
        JsonObject user = c.user();
        if (phone == null || !phone.equals(user.get("mobile").getAsString())) {
            throw new Server.Fail("8", "\u624b\u673a\u53f7\u4e0e\u767b\u5f55\u7528\u6237\u4e0d\u7b26");
        }
        return user.get("uid").getAsString();
    }

    /** The taxi signature: Base64 of the hex MD5 of the secret followed by "&key=value" in key order. */
    private static void checkSig(Server.Call c, String... pairs) throws Server.Fail {
        Map<String, String> sorted = new TreeMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            sorted.put(pairs[i], pairs[i + 1]);
        }
        StringBuilder text = new StringBuilder(System.getProperty("solberio.taxi.secret", ""));
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String sig = Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
            if (!sig.equals(c.str("sig"))) {
                throw new Server.Fail("1001", "\u7b7e\u540d\u9519\u8bef");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- every kind together ----

    private static JsonObject allOrders(Server.Call c) throws Server.Fail {
        String uid = uid(c);
        List<Object[]> rows = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("flightOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                JsonObject f = new JsonObject();
                f.add("orderId", o.get("id"));
                f.add("status", o.get("status"));
                f.add("creatTime", o.get("createTime"));
                f.add("payString", o.get("payString"));
                f.add("amount", o.get("amount"));
                JsonObject seg = o.getAsJsonArray("flights").get(0).getAsJsonObject();
                f.addProperty("route", seg.get("dCityName").getAsString() + "-" + seg.get("aCityName").getAsString()
                        + " " + seg.get("flight").getAsString());
                rows.add(row("Flight", "fltResponse", f, ms(o.get("createTime").getAsString())));
            }
        }
        for (JsonElement e : data(c).getAsJsonArray("hotelOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                rows.add(row("Hotel", "hotelResponse", hotelShort(o), parse(o.get("orderDate").getAsString())));
            }
        }
        for (JsonElement e : data(c).getAsJsonArray("taxiOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                rows.add(row("Car", "carResponse", taxiNew(o), ms(o.get("OrderTime").getAsString())));
            }
        }
        for (JsonElement e : TrainApi.orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                JsonObject t = new JsonObject();
                for (String key : new String[]{"Id", "status", "amount", "createTime", "tickets", "payString"}) {
                    t.add(key, o.get(key).deepCopy());
                }
                StringBuilder persons = new StringBuilder();
                for (JsonElement p : o.getAsJsonArray("passengers")) {
                    persons.append(persons.length() == 0 ? "" : ",").append(p.getAsJsonObject().get("passengerName").getAsString());
                }
                t.addProperty("persons", persons.toString());
                rows.add(row("Train", "trainResponse", t, ms(o.get("createTime").getAsString())));
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        List<JsonObject> sorted = new ArrayList<>();
        for (Object[] r : rows) {
            sorted.add((JsonObject) r[0]);
        }
        return one("orderLists", page(sorted, c.num("PageNumber", 1), c.num("PageSize", 50)));
    }

    private static Object[] row(String type, String key, JsonObject order, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("Type", type);
        row.add(key, order);
        return new Object[]{row, time};
    }

    // ---- paying ----

    /** The order (flight, hotel, train, or a flight change) that a pay string or serial id stands for, or null. */
    static JsonObject payable(Server.Call c, String key) {
        if (key == null) {
            return null;
        }
        for (JsonElement e : TrainApi.orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("payString").getAsString()) || key.equals(o.get("Id").getAsString())) {
                return o;
            }
        }
        for (String kind : new String[]{"flightOrders", "hotelOrders"}) {
            for (JsonElement e : data(c).getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                if (key.equals(o.get("payString").getAsString()) || key.equals(o.get("paySerialId").getAsString())
                        || key.equals(o.has("id") ? o.get("id").getAsString() : o.get("orderID").getAsString())) {
                    return o;
                }
                if (o.has("changes")) {
                    JsonObject change = find(o.getAsJsonArray("changes"), "serialId", key);
                    if (change != null) {
                        return change;
                    }
                }
            }
        }
        return null;
    }

    /** Whether it still waits for payment: a flight or train order in status 1, a hotel order that canPay, a change in status 7. */
    static boolean unpaid(JsonObject o) {
        if (o.has("changeStatus")) {
            return o.get("changeStatus").getAsInt() == 7;
        }
        if (o.has("canPay")) {
            return o.get("canPay").getAsBoolean();
        }
        return o.get("status").getAsInt() == 1;
    }

    /** Marks it paid, as corporate pay does on the server. */
    static void markPaid(JsonObject o) {
        if (o.has("changeStatus")) {
            o.addProperty("changeStatus", 4);
            o.addProperty("changeStatusStr", "\u5df2\u6539\u7b7e");
        } else if (o.has("canPay")) {
            o.addProperty("canPay", false);
            o.addProperty("status", 7);
        } else {
            o.addProperty("status", 2);
            o.addProperty("statusStr", "\u51fa\u7968\u4e2d");
        }
    }

    private static JsonObject checkForPay(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        String paystr = c.str("paystr");
        JsonObject o = payable(c, paystr);
        JsonObject reply = new JsonObject();
        if (o == null || (o.has("uid") && !user.get("uid").getAsString().equals(o.get("uid").getAsString()))) {
            reply.addProperty("IsSuccess", false);
            reply.addProperty("MsgErr", "\u8ba2\u5355\u4e0d\u5b58\u5728");
            return reply;
        }
        if (!unpaid(o)) {
            reply.addProperty("IsSuccess", false);
            reply.addProperty("MsgErr", "\u8be5\u8ba2\u5355\u5df2\u652f\u4ed8\u6216\u4e0d\u53ef\u652f\u4ed8");
            return reply;
        }
        reply.addProperty("IsSuccess", true);
        reply.add("ExpensesType", o.get("expensesType"));
        reply.addProperty("AlipayUrl", c.server.url() + "pay/web?way=alipay&paystr=" + paystr);
        reply.addProperty("IsThdPay", user.has("sourceFlag") && user.get("sourceFlag").getAsInt() == 1);
        reply.addProperty("ThdPayUrl", c.server.url() + "pay/web?way=bank&paystr=" + paystr);
        return reply;
    }

    static JsonObject payAccount(Server.Call c) throws Server.Fail {
        String uid = uid(c);
        JsonObject all = data(c).getAsJsonObject("corpPay");
        if (!all.has(uid)) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("hasMobile", false);
            fresh.addProperty("hasPayPwd", false);
            fresh.addProperty("receiveMobile", "");
            all.add(uid, fresh);
        }
        return all.getAsJsonObject(uid);
    }

    private static JsonObject corpPayInfo(Server.Call c) throws Server.Fail {
        JsonObject account = payAccount(c).deepCopy();
        account.remove("payPwd");
        account.remove("payCode");
        return account;
    }

    /** The stand-in of the SMS that carries the code: the code is kept, and the reply carries nothing. */
    private static JsonObject payCode(Server.Call c) throws Server.Fail {
        JsonObject account = payAccount(c);
        account.addProperty("payCode", String.format("%06d", Integer.parseInt(c.server.newId()) % 1000000));
        return new JsonObject();
    }

    private static JsonObject setPayPwd(Server.Call c) throws Server.Fail {
        JsonObject account = payAccount(c);
        String code = c.str("payCode");
        String pwd = c.str("payPwd");
        if (!account.has("payCode") || !account.get("payCode").getAsString().equals(code)) {
            throw new Server.Fail("9", "\u9a8c\u8bc1\u7801\u9519\u8bef");
        }
        if (pwd == null || pwd.length() < 6) {
            throw new Server.Fail("10", "\u652f\u4ed8\u5bc6\u7801\u81f3\u5c11\u0036\u4f4d");
        }
        account.remove("payCode");
        account.addProperty("payPwd", pwd);
        account.addProperty("hasPayPwd", true);
        String mobile = c.str("mobile");
        if (mobile == null || mobile.isEmpty()) {
            mobile = c.user().get("mobile").getAsString();
        }
        account.addProperty("receiveMobile", mobile);
        account.addProperty("hasMobile", true);
        return new JsonObject();
    }

    // ---- shared ----

    static JsonObject data(Server.Call c) {
        return c.server.data("order");
    }

    private static String uid(Server.Call c) throws Server.Fail {
        return c.user().get("uid").getAsString();
    }

    private static JsonObject owned(Server.Call c, String list, String key, String id) throws Server.Fail {
        String uid = uid(c);
        JsonObject o = find(data(c).getAsJsonArray(list), key, id);
        if (o == null || !uid.equals(o.get("uid").getAsString())) {
            throw new Server.Fail("1", "\u8ba2\u5355\u4e0d\u5b58\u5728");
        }
        return o;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value instanceof JsonObject ? clean((JsonObject) value) : value);
        return reply;
    }

    /** A copy without the server's own bookkeeping (owner, approver). */
    private static JsonObject clean(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("uid");
        copy.remove("approverUid");
        return copy;
    }

    private static JsonArray page(List<JsonObject> all, int index, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (index - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(clean(all.get(i)));
        }
        return out;
    }

    private static String msDate(long ms) {
        return "/Date(" + ms + ")/";
    }

    private static long ms(String msDate) {
        return Long.parseLong(msDate.substring(msDate.indexOf('(') + 1, msDate.indexOf(')')));
    }

    private static long parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String text(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }
}
