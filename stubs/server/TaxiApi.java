/*
 * Part of the stand-in server (see Server.java): the taxi partner's calls that the airport pick-up /
 * see-off screen makes (airports, fare estimate, flight lookup; plain form fields, answered in the
 * partner's way: retCode {code, msg} and data) and the app server's order placement
 * (taxi_1_1/PlaceOrder), which keeps the ride among the taxi orders of data/order.json. Each checks
 * the request's signature the way the app makes it: Base64 of the hex MD5 of the secret (the system
 * property solberio.taxi.secret, shared with the app's URLHelper) followed by "&key=value" for the
 * signed keys in key order.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TaxiApi {

    /** The order keys that the app signs, each when the request has it (not empty). */
    private static final String[] ORDER_SIGNED = {"actual_user_name", "actual_user_phone", "arrive_code", "city_id",
            "cost_center_id", "cost_center_name", "depart_code", "dest_loc", "flight_code", "order_time",
            "order_type", "start_loc", "tp_customer_phone"};

    public static void register(Server s) {
        s.on("yihao/yhzc/airport", TaxiApi::airports);
        s.on("yihao/yhzc/estFee", TaxiApi::estimate);
        s.on("yihao/yhzc/flight", TaxiApi::flights);
        s.on("taxi_1_1/PlaceOrder", TaxiApi::placeOrder);
    }

    private static JsonObject data(Server.Call c) {
        return c.server.data("taxi");
    }

    /** The partner's reply: retCode {code, msg} and, on success, data. */
    private static JsonObject reply(int code, String msg, JsonObject data) {
        JsonObject retCode = new JsonObject();
        retCode.addProperty("code", code);
        retCode.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("retCode", retCode);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static String sign(Map<String, String> signed) {
        StringBuilder text = new StringBuilder(System.getProperty("solberio.taxi.secret", ""));
        for (Map.Entry<String, String> e : new TreeMap<>(signed).entrySet()) {
            text.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form call is signed over all its fields but sig, and must carry the partner's appkey. */
    private static boolean formSigned(Server.Call c) {
        Map<String, String> fields = new TreeMap<>(c.form);
        String sig = fields.remove("sig");
        return data(c).get("appkey").getAsString().equals(fields.get("appkey")) && sign(fields).equals(sig);
    }

    private static JsonObject airports(Server.Call c) {
        if (!formSigned(c)) {
            return reply(1001, "\u7b7e\u540d\u9519\u8bef", null);
        }
        JsonObject d = new JsonObject();
        d.add("airportList", data(c).getAsJsonArray("airports").deepCopy());
        return reply(0, "ok", d);
    }

    /** A loc as the app sends it: {addr:"...",lat:..,lng:..} (keys unquoted). */
    private static JsonObject loc(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static boolean cityServed(Server.Call c, String cityId) {
        for (JsonElement e : data(c).getAsJsonArray("airports")) {
            if (e.getAsJsonObject().get("cityId").getAsString().equals(cityId)) {
                return true;
            }
        }
        return false;
    }

    /** The ride's airport (within 2 km of its start or destination) must lie in the ride's city. */
    private static boolean airportInCity(Server.Call c, String cityId, JsonObject start, JsonObject dest) {
        for (JsonElement e : data(c).getAsJsonArray("airports")) {
            JsonObject airport = e.getAsJsonObject();
            if ((km(airport, start) < 2 || km(airport, dest) < 2)
                    && !airport.get("cityId").getAsString().equals(cityId)) {
                return false;
            }
        }
        return true;
    }

    /** A booked ride ("2") must be for a time still to come. */
    private static boolean timeValid(String orderType, String orderTime) {
        if (!"2".equals(orderType)) {
            return "1".equals(orderType);
        }
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(orderTime);
            return time.getTime() > System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** The car types with fares from the ride's straight-line length: base + perKm per km. */
    private static JsonObject estimate(Server.Call c) {
        if (!formSigned(c)) {
            return reply(1001, "\u7b7e\u540d\u9519\u8bef", null);
        }
        JsonObject start = loc(c.form.get("start_loc"));
        JsonObject dest = loc(c.form.get("dest_loc"));
        if (start == null || dest == null || !start.has("lat") || !dest.has("lat")) {
            return reply(1002, "\u8d77\u7ec8\u70b9\u6709\u8bef", null);
        }
        if (!cityServed(c, c.form.get("city_id")) || !airportInCity(c, c.form.get("city_id"), start, dest)) {
            return reply(1003, "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u6b64\u673a\u573a\u7684\u63a5\u9001\u673a", null);
        }
        if (!timeValid(c.form.get("order_type"), c.form.get("order_time"))) {
            return reply(1004, "\u7528\u8f66\u65f6\u95f4\u6709\u8bef", null);
        }
        double km = km(start, dest);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(c).getAsJsonArray("carTypes")) {
            JsonObject type = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("name", type.get("name").getAsString());
            product.addProperty("price", Math.round((type.get("base").getAsDouble()
                    + type.get("perKm").getAsDouble() * km) * 10) / 10.0);
            list.add(product);
        }
        // the partner lists the cheapest first
        list.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        JsonArray products = new JsonArray();
        for (JsonObject product : list) {
            products.add(product);
        }
        JsonObject d = new JsonObject();
        d.add("products", products);
        return reply(0, "ok", d);
    }

    /** The flights of a number on a day, with their planned arrival on that day. */
    private static JsonObject flights(Server.Call c) {
        if (!formSigned(c)) {
            return reply(1001, "\u7b7e\u540d\u9519\u8bef", null);
        }
        String no = String.valueOf(c.form.get("flight_no")).trim().toUpperCase(Locale.ROOT);
        String day = c.form.get("flight_date");
        JsonArray found = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("flightNo").getAsString().equals(no)) {
                JsonObject flight = f.deepCopy();
                flight.remove("arrTime");
                flight.addProperty("flightArrtimePlanDate", day + " " + f.get("arrTime").getAsString());
                found.add(flight);
            }
        }
        JsonObject d = new JsonObject();
        d.add("flights", found);
        return reply(0, "ok", d);
    }

    private static JsonObject orderReply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String urlEncoded(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Places a ride for the logged-in user: signed, for the user's own phone, in a served city, with
     * a car type, a rider's mobile and, for a business ride, a cost centre. The ride joins the taxi
     * orders (waiting for a driver, OrderStatus 11) that the order lists show.
     */
    private static JsonObject placeOrder(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        Map<String, String> signed = new TreeMap<>();
        signed.put("appkey", data(c).get("appkey").getAsString());
        for (String key : ORDER_SIGNED) {
            String value = c.str(key);
            if (value != null && !value.isEmpty()) {
                signed.put(key, value);
            }
        }
        if (!sign(signed).equals(c.str("sig"))) {
            return orderReply(1001, "\u7b7e\u540d\u9519\u8bef");
        }
        if (!user.get("mobile").getAsString().equals(c.str("tp_customer_phone"))) {
            return orderReply(1005, "\u624b\u673a\u53f7\u4e0e\u767b\u5f55\u7528\u6237\u4e0d\u7b26");
        }
        JsonObject start = loc(c.str("start_loc"));
        JsonObject dest = loc(c.str("dest_loc"));
        JsonArray products = c.req.has("products") ? c.req.getAsJsonArray("products") : new JsonArray();
        String riderPhone = c.str("actual_user_phone");
        if (start == null || dest == null || !start.has("lat") || !dest.has("lat")) {
            return orderReply(1002, "\u8d77\u7ec8\u70b9\u6709\u8bef");
        }
        if (!cityServed(c, c.str("city_id")) || !airportInCity(c, c.str("city_id"), start, dest)) {
            return orderReply(1003, "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u6b64\u673a\u573a\u7684\u63a5\u9001\u673a");
        }
        if (!timeValid(c.str("order_type"), c.str("order_time"))) {
            return orderReply(1004, "\u7528\u8f66\u65f6\u95f4\u6709\u8bef");
        }
        if (products.size() == 0) {
            return orderReply(1006, "\u8bf7\u9009\u62e9\u8f66\u578b");
        }
        if (riderPhone == null || !riderPhone.matches("1\\d{10}")) {
            return orderReply(1007, "\u4e58\u8f66\u4eba\u624b\u673a\u53f7\u6709\u8bef");
        }
        if (c.num("expense_type", 0) == 1 && (c.str("cost_center_id") == null || c.str("cost_center_id").isEmpty())) {
            return orderReply(1008, "\u8bf7\u9009\u62e9\u6210\u672c\u4e2d\u5fc3");
        }

        String id = c.server.newId();
        long when = System.currentTimeMillis();
        if (c.num("order_type", 1) == 2) {
            try {
                when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(c.str("order_time")).getTime();
            } catch (ParseException e) {
                return orderReply(1004, "\u7528\u8f66\u65f6\u95f4\u6709\u8bef");
            }
        }
        JsonObject cheapest = null;
        JsonArray zcProducts = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (cheapest == null || p.get("price").getAsDouble() < cheapest.get("price").getAsDouble()) {
                cheapest = p;
            }
        }
        JsonObject product = new JsonObject();
        product.addProperty("Name", cheapest.get("name").getAsString());
        product.addProperty("Price", cheapest.get("price").getAsDouble());
        product.addProperty("Photo", "");
        zcProducts.add(product);

        JsonObject order = new JsonObject();
        order.addProperty("OrderId", "T" + id);
        order.addProperty("uid", user.get("uid").getAsString());
        order.addProperty("OrderStatus", 11);
        order.addProperty("OrderType", c.num("order_type", 1));
        order.addProperty("OrderTime", "/Date(" + when + ")/");
        order.addProperty("SpecialId", id);
        order.addProperty("StartAddr", urlEncoded(start.get("addr").getAsString()));
        order.addProperty("DestAddr", urlEncoded(dest.get("addr").getAsString()));
        order.addProperty("StartLat", start.get("lat").getAsDouble());
        order.addProperty("StartLng", start.get("lng").getAsDouble());
        order.addProperty("DestLat", dest.get("lat").getAsDouble());
        order.addProperty("DestLng", dest.get("lng").getAsDouble());
        order.add("zcProducts", zcProducts);
        order.add("zcAdjustFees", new JsonArray());
        order.addProperty("dissent", 0);
        order.addProperty("cityId", c.num("city_id", 0));
        order.addProperty("actualUserName", c.str("actual_user_name"));
        order.addProperty("actualUserPhone", riderPhone);
        order.addProperty("expenseType", c.num("expense_type", 2));
        order.addProperty("payType", c.num("pay_type", 2));
        order.addProperty("costCenterId", c.str("cost_center_id"));
        order.addProperty("costCenterName", c.str("cost_center_name"));
        order.addProperty("flightCode", c.str("flight_code"));
        order.add("products", products.deepCopy());
        c.server.data("order").getAsJsonArray("taxiOrders").add(order);

        JsonObject reply = orderReply(0, "\u4e0b\u5355\u6210\u529f");
        reply.addProperty("tpOrderId", "T" + id);
        reply.addProperty("orderId", Long.parseLong(id));
        return reply;
    }
}
