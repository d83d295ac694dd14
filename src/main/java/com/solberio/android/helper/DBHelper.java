package com.solberio.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solberio.android.R;
import com.solberio.android.business.account.MyListItem;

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

    private final Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
}
