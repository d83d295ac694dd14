// Stand-in for the AMap search SDK's PoiSearch (the SDK is not served): a keyword search over the
// stand-in's small POI file, answered on the main thread with SDK 3.2's success code 1000. The item
// callbacks of both SDK generations (onPoiItemSearched, older onPoiItemDetailSearched) are defaults,
// so a listener overrides the one it was written for.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        default void onPoiItemSearched(PoiItem item, int rCode) {
        }

        default void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
        }
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Places whose title or address holds the keyword, in the query's city ("" = everywhere). */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        String keyword = query.query == null ? "" : query.query.trim();
        for (JsonObject place : StandInData.places()) {
            String city = place.get("city").getAsString();
            boolean inCity = query.city == null || query.city.isEmpty() || city.contains(query.city)
                    || query.city.contains(city);
            boolean matches = !keyword.isEmpty() && (place.get("title").getAsString().contains(keyword)
                    || place.get("address").getAsString().contains(keyword));
            if (inCity && matches) {
                found.add(StandInData.toPoiItem(place));
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 1000);
                }
            }
        });
    }
}
