/*
 * Keeps small records as JSON in the private "realm_helper" preferences. getHotelCityHistory reads
 * the city list. saveHotelCityHistory reads that list, puts the picked city first and writes it
 * back. isHasAliOrderPend searches the pending-payment list. Each call parses the stored text
 * afresh, so nothing is cached between calls.
 */
package com.solberio.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solberio.android.common.model.AliOrderPendRealmModel;
import com.solberio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The app's small local records: the hotel cities picked last (newest first, at most three).
 */
public class RealmHelper {

    private static final String HOTEL_CITY_HISTORY = "hotel_city_history";
    private static final int HOTEL_CITY_HISTORY_SIZE = 3;
    /** Orders whose Alipay payment is still being processed (AliOrderPendRealmModel list). */
    private static final String ALI_ORDER_PEND = "ali_order_pend";

    private final SharedPreferences preferences;

    public RealmHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("realm_helper", Context.MODE_PRIVATE);
    }

    public ArrayList<HotelCityModel> getHotelCityHistory() {
        String json = preferences.getString(HOTEL_CITY_HISTORY, null);
        ArrayList<HotelCityModel> history = json == null ? null
                : new Gson().<ArrayList<HotelCityModel>>fromJson(json, new TypeToken<ArrayList<HotelCityModel>>() {
        }.getType());
        // No saved text, or text that Gson reads as null, gives an empty list, so callers never
        // get null.
        return history == null ? new ArrayList<HotelCityModel>() : history;
    }

    public void saveHotelCityHistory(HotelCityModel city) {
        ArrayList<HotelCityModel> history = getHotelCityHistory();
        // Walking backwards lets remove(i) drop every entry with this id without skipping the
        // entry that slides into its place.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).id == city.id) {
                history.remove(i);
            }
        }
        // The list stores a copy holding the five listed fields, not the caller's object.
        HotelCityModel saved = new HotelCityModel();
        saved.id = city.id;
        saved.name = city.name;
        saved.spelling = city.spelling;
        saved.firstLetter = city.firstLetter;
        saved.isHot = city.isHot;
        history.add(0, saved);
        // Example: with [A, B, C] stored, saving B gives [B, A, C]; saving D then gives [D, B, A,
        // C], which is trimmed to [D, B, A].
        while (history.size() > HOTEL_CITY_HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        preferences.edit().putString(HOTEL_CITY_HISTORY, new Gson().toJson(history)).apply();
    }

    /** Whether an Alipay payment of this order (type 1 flight, 2 hotel, 3 train) is still being processed. */
    public boolean isHasAliOrderPend(String id, int type) {
        String json = preferences.getString(ALI_ORDER_PEND, null);
        ArrayList<AliOrderPendRealmModel> pending = json == null ? null
                : new Gson().<ArrayList<AliOrderPendRealmModel>>fromJson(json, new TypeToken<ArrayList<AliOrderPendRealmModel>>() {
        }.getType());
        if (pending != null) {
            for (AliOrderPendRealmModel model : pending) {
                // A match needs the same type and an equal id; a null id matches nothing, because
                // equals with null is false.
                if (model.getOrderType() == type && model.getOrderId() != null && model.getOrderId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
