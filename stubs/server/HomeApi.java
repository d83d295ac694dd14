/*
 * Stand-in server (see Server.java): what the home screen asks for, kept in data/home.json: the
 * company announcements, the DiDi taxi cities, the user's train orders (train_1_1/GetOrders) and
 * the coming trips grouped by date. A train order seeded with "createdMinutesAgo" is taken as
 * made that many minutes before the server started (its pay deadline is an hour after).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeApi {

    public static void register(Server s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.data("home").getAsJsonArray("trainOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("createdMinutesAgo")) {
                o.addProperty("createTime", msDate(now - o.remove("createdMinutesAgo").getAsLong() * 60000));
            }
        }
        s.on("common_1_1/ShowAnnouncement", HomeApi::announcements);
        s.on("taxi_1_1/GetCityCar", HomeApi::cityCar);
        s.on("train_1_1/GetOrders", HomeApi::trainOrders);
        s.on("User_1_5/NewGetTripOrdersListGroupByDate", HomeApi::trips);
    }

    /** The newest maxsize announcements of the user's company. */
    private static JsonObject announcements(Server.Call c) throws Server.Fail {
        int corp = c.user().get("corpID").getAsInt();
        int max = c.num("maxsize", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("corpID").getAsInt() == corp) {
                JsonObject copy = a.deepCopy();
                copy.remove("corpID");
                found.add(copy);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(ms(b.get("lastUpdateTime").getAsString()), ms(a.get("lastUpdateTime").getAsString()));
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            list.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("corpAnns", list);
        return reply;
    }

    /** The DiDi cities by id, for a phone and rule 201 (the city list rule). */
    private static JsonObject cityCar(Server.Call c) throws Server.Fail {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Server.Fail("1", "\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
        }
        if (c.num("rule", 0) != 201) {
            throw new Server.Fail("2", "\u4e0d\u652f\u6301\u7684\u67e5\u8be2\u89c4\u5219");
        }
        JsonObject cities = new JsonObject();
        for (JsonElement e : data(c).getAsJsonArray("didiCities")) {
            JsonObject city = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.add("name", city.get("name"));
            model.add("requireLevel", city.get("requireLevel"));
            cities.add(city.get("id").getAsString(), model);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", cities);
        return reply;
    }

    /** The user's train orders, newest first, filtered by Id, status and payStatus when given. */
    private static JsonObject trainOrders(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        String id = c.str("Id");
        String status = c.str("status");
        String payStatus = c.str("payStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("trainOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!uid.equals(o.get("uid").getAsString())
                    || (id != null && !id.isEmpty() && !id.equals(o.get("Id").getAsString()))
                    || (status != null && !status.isEmpty() && !status.equals(o.get("status").getAsString()))
                    || (payStatus != null && !payStatus.isEmpty() && !payStatus.equals(o.get("payStatus").getAsString()))) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            copy.remove("uid");
            found.add(copy);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(ms(b.get("createTime").getAsString()), ms(a.get("createTime").getAsString()));
            }
        });
        JsonObject reply = new JsonObject();
        reply.add("items", page(found, c.num("page", 1), c.num("pageSize", 10)));
        return reply;
    }

    /**
     * The user's coming trips, grouped by date: their own flights, hotels and trains, and the
     * taxi rides booked with carCustomerPhone in state carOrderStatus. PageNumber and PageSize
     * page through the trips in date order.
     */
    private static JsonObject trips(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        String phone = c.str("carCustomerPhone");
        int carStatus = c.num("carOrderStatus", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("trips")) {
            JsonObject t = e.getAsJsonObject();
            boolean mine = t.has("uid") ? uid.equals(t.get("uid").getAsString())
                    : phone != null && !phone.isEmpty() && phone.equals(t.get("customerPhone").getAsString())
                    && carStatus == t.get("carOrderStatus").getAsInt();
            if (mine) {
                found.add(t);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("date").getAsString().compareTo(b.get("date").getAsString());
            }
        });
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (JsonElement e : page(found, c.num("PageNumber", 1), c.num("PageSize", 50))) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String date = t.remove("date").getAsString();
            t.remove("uid");
            t.remove("customerPhone");
            t.remove("carOrderStatus");
            if (!byDate.containsKey(date)) {
                byDate.put(date, new JsonArray());
            }
            byDate.get(date).add(t);
        }
        JsonObject dicTrip = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            dicTrip.add(e.getKey(), e.getValue());
        }
        JsonObject reply = new JsonObject();
        reply.add("dicTrip", dicTrip);
        return reply;
    }

    private static JsonObject data(Server.Call c) {
        return c.server.data("home");
    }

    private static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static String msDate(long ms) {
        return "/Date(" + ms + ")/";
    }

    private static long ms(String date) {
        return Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf(')')));
    }
}
