package com.solberio.android.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solberio.android.R;
import com.solberio.android.business.account.MyListItem;
import com.solberio.android.business.taxi.TaxiCityModel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: its database, and the province / city / district lists of the delivery
 * address form (read from res/raw/delivery_area.json, codes as in GB/T 2260).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "solberio.db";
    private static final int DB_VERSION = 1;

    private static List<Area> areas;

    /** The DiDi taxi cities (TaxiCityModel), filled from the server by the home screen. */
    private static final String TAXI_CITY = "taxi_city";

    /** The taxi places used before: starts (is_from 1) and destinations (is_from 0). */
    private static final String TAXI_SITE_HISTORY = "taxi_site_history";

    private static final int TAXI_SITE_HISTORY_SIZE = 10;

    private final Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TAXI_CITY + " (city_id INTEGER PRIMARY KEY, name TEXT,"
                + " car_level TEXT, en_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TAXI_SITE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, lat REAL, lng REAL, city TEXT, is_from INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** One province, city or district of the delivery area list. */
    private static class Area {
        String code;
        String name;
        List<Area> cities;
        List<Area> cantons;
    }

    private List<Area> getAreas() {
        synchronized (DBHelper.class) {
            if (areas == null) {
                try (InputStream in = context.getResources().openRawResource(R.raw.delivery_area)) {
                    areas = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<List<Area>>() {
                    }.getType());
                } catch (Exception e) {
                    areas = new ArrayList<>();
                }
            }
            return areas;
        }
    }

    private static List<MyListItem> toItems(List<Area> list) {
        List<MyListItem> items = new ArrayList<>();
        if (list != null) {
            for (Area area : list) {
                MyListItem item = new MyListItem();
                item.code = area.code;
                item.name = area.name;
                items.add(item);
            }
        }
        return items;
    }

    public List<MyListItem> getProvinces() {
        return toItems(getAreas());
    }

    /** The cities of the province with the given code; empty when there is none. */
    public List<MyListItem> getDeliveryCities(String provinceCode) {
        for (Area province : getAreas()) {
            if (province.code.equals(provinceCode)) {
                return toItems(province.cities);
            }
        }
        return new ArrayList<>();
    }

    /** The districts of the city with the given code; empty when there is none. */
    public List<MyListItem> getDeliveryCantons(String cityCode) {
        for (Area province : getAreas()) {
            if (province.cities != null) {
                for (Area city : province.cities) {
                    if (city.code.equals(cityCode)) {
                        return toItems(city.cantons);
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    /** The name of the delivery city with the given code; "" when there is none. */
    public String getDeliveryCityByCode(String cityCode) {
        for (Area province : getAreas()) {
            if (province.cities != null) {
                for (Area city : province.cities) {
                    if (city.code.equals(cityCode)) {
                        return city.name;
                    }
                }
            }
        }
        return "";
    }

    /** The name of the delivery district with the given code; "" when there is none. */
    public String getDeliveryCantonsByCode(String cantonCode) {
        for (Area province : getAreas()) {
            if (province.cities != null) {
                for (Area city : province.cities) {
                    for (MyListItem canton : toItems(city.cantons)) {
                        if (canton.code.equals(cantonCode)) {
                            return canton.name;
                        }
                    }
                }
            }
        }
        return "";
    }

    /** The DiDi taxi cities kept, by first letter and name; empty before the first fill. */
    public ArrayList<TaxiCityModel> getTaxiCityDiDiList() {
        ArrayList<TaxiCityModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TAXI_CITY, new String[]{"city_id", "name", "car_level", "en_name"},
                null, null, null, null, "en_name, name");
        try {
            while (cursor.moveToNext()) {
                TaxiCityModel model = new TaxiCityModel();
                model.cityId = cursor.getInt(0);
                model.name = cursor.getString(1);
                model.cityCarLevel = cursor.getString(2);
                model.enNameDiDi = cursor.getString(3);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Keeps the DiDi taxi cities, replacing a kept city of the same id. */
    public void insertTaxiCityList(ArrayList<TaxiCityModel> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (TaxiCityModel model : list) {
                ContentValues values = new ContentValues();
                values.put("city_id", model.cityId);
                values.put("name", model.name);
                values.put("car_level", model.cityCarLevel);
                values.put("en_name", model.enNameDiDi);
                db.insertWithOnConflict(TAXI_CITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The taxi cities kept (the airports' cities among them), by first letter and name. */
    public ArrayList<TaxiCityModel> getTaxiCityData() {
        return getTaxiCityDiDiList();
    }

    /** The places used before as starts (isFrom) or destinations, newest first. */
    public ArrayList<PoiItem> getTaxiSiteHistory(boolean isFrom) {
        ArrayList<PoiItem> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TAXI_SITE_HISTORY, new String[]{"_id", "name", "lat", "lng", "city"},
                "is_from = ?", new String[]{isFrom ? "1" : "0"}, null, null, "_id DESC",
                String.valueOf(TAXI_SITE_HISTORY_SIZE));
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                PoiItem item = new PoiItem("history" + cursor.getLong(0),
                        new LatLonPoint(cursor.getDouble(2), cursor.getDouble(3)), name, name);
                item.setCityName(cursor.getString(4));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Keeps a place as the newest start (isFrom) or destination, once per name. */
    public void insertTaxiSiteHistory(String name, double lat, double lng, String city, boolean isFrom) {
        SQLiteDatabase db = getWritableDatabase();
        String from = isFrom ? "1" : "0";
        db.delete(TAXI_SITE_HISTORY, "name = ? AND is_from = ?", new String[]{name, from});
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("city", city);
        values.put("is_from", isFrom ? 1 : 0);
        db.insert(TAXI_SITE_HISTORY, null, values);
    }
}
