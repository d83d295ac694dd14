// Part of the stand-in for the AMap search SDK (the SDK is not served): the small POI file that the
// stand-in's keyword search and reverse geocoding read (stubs/amap/poi.json, or the file named by the
// system property amap.poi.file).
package com.amap.api.services.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInData {

    /** Every place in the file, as JSON objects {id, title, address, city, province, lat, lng}. */
    public static List<JsonObject> places() {
        List<JsonObject> list = new ArrayList<>();
        File file = new File(System.getProperty("amap.poi.file", "stubs/amap/poi.json"));
        try {
            JsonArray array = JsonParser.parseString(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        } catch (IOException e) {
            // No file: the stand-in knows no places.
        }
        return list;
    }

    public static PoiItem toPoiItem(JsonObject place) {
        PoiItem item = new PoiItem(place.get("id").getAsString(),
                new LatLonPoint(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()),
                place.get("title").getAsString(), place.get("address").getAsString());
        item.setCityName(place.get("city").getAsString());
        return item;
    }
}
