/*
 * Stand-in server (see Server.java): the hotel paths. The hotel cities, each city's districts
 * (type 1) and business areas (type 2), and the hotels with their place and lowest price are in
 * data/hotel.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HotelApi {

    public static void register(Server s) {
        s.on("common_1_1/GetNewHotelCityList", HotelApi::cities);
        s.on("hotel_1_1/GetHotelDistricts", c -> {
            JsonObject reply = new JsonObject();
            reply.add("data", areas(c, false));
            return reply;
        });
        s.on("hotel_1_1/GetBusinessAndDistinctByName", c -> {
            JsonObject reply = new JsonObject();
            reply.add("businessAndDistinctList", areas(c, true));
            return reply;
        });
        s.on("hotel_1_1/GetHotelPeripheral", HotelApi::peripheral);
    }

    /** The hotel cities, for siteType "H". */
    private static JsonObject cities(Server.Call c) throws Server.Fail {
        if (!"H".equals(c.str("siteType"))) {
            throw new Server.Fail("2", "siteType 应为 H");
        }
        JsonObject reply = new JsonObject();
        reply.add("list", c.server.data("hotel").getAsJsonArray("cities").deepCopy());
        return reply;
    }

    /** The city's districts, or with business areas too; an unknown city has none. */
    private static JsonArray areas(Server.Call c, boolean withBusiness) throws Server.Fail {
        int cityId = c.num("cityId", 0);
        if (city(c, cityId) == null) {
            throw new Server.Fail("3", "没有该城市");
        }
        JsonArray all = c.server.data("hotel").getAsJsonObject("areas").getAsJsonArray(String.valueOf(cityId));
        JsonArray out = new JsonArray();
        if (all != null) {
            for (JsonElement e : all) {
                if (withBusiness || e.getAsJsonObject().get("type").getAsInt() != 2) {
                    JsonObject area = e.getAsJsonObject().deepCopy();
                    if (!withBusiness) {
                        area.remove("type");
                    }
                    out.add(area);
                }
            }
        }
        return out;
    }

    private static JsonObject city(Server.Call c, int cityId) {
        for (JsonElement e : c.server.data("hotel").getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("id").getAsInt() == cityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page of the hotels of the given hotel's city, nearest first (the hotel itself, at
     * distance 0, heads page 1). Needs a login of the corporation asked for and a stay of at
     * least one night.
     */
    private static JsonObject peripheral(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        if (c.num("corpId", 0) != user.get("corpID").getAsInt()) {
            throw new Server.Fail("4", "企业不符");
        }
        String come = c.str("comeDate");
        String leave = c.str("leaveDate");
        if (come == null || leave == null || come.compareTo(leave) >= 0) {
            throw new Server.Fail("5", "离店日期须晚于入住日期");
        }
        int pageIndex = c.num("pageIndex", 1);
        int pageSize = c.num("pageSize", 10);
        if (pageIndex < 1 || pageSize < 1) {
            throw new Server.Fail("6", "页码错误");
        }
        JsonObject source = null;
        JsonArray hotels = c.server.data("hotel").getAsJsonArray("hotels");
        for (JsonElement e : hotels) {
            if (e.getAsJsonObject().get("hotelId").getAsString().equals(c.str("hotelId"))) {
                source = e.getAsJsonObject();
            }
        }
        if (source == null) {
            throw new Server.Fail("7", "没有该酒店");
        }
        final double lat = source.get("lat").getAsDouble();
        final double lng = source.get("lng").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : hotels) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == source.get("cityId").getAsInt()) {
                near.add(e.getAsJsonObject());
            }
        }
        near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(near.size(), pageIndex * pageSize); i++) {
            JsonObject h = near.get(i);
            JsonObject item = new JsonObject();
            item.add("hotelId", h.get("hotelId"));
            item.add("hotelName", h.get("hotelName"));
            item.add("image", h.get("image"));
            item.add("minPrice", h.get("minPrice"));
            page.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("hotelPeripheralList", page);
        reply.addProperty("totalRecordCount", near.size());
        reply.addProperty("pages", (near.size() + pageSize - 1) / pageSize);
        return reply;
    }

    private static double distance(JsonObject hotel, double lat, double lng) {
        double dLat = hotel.get("lat").getAsDouble() - lat;
        double dLng = (hotel.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
