// Stand-in for the AMap search SDK's GeocodeSearch, as in SDK 3.2 and later (success code 1000; the
// SDK is not served): reverse geocoding gives the address of the nearest place in the stand-in's POI
// file, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;
import com.google.gson.JsonObject;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject place : StandInData.places()) {
            double dLat = place.get("lat").getAsDouble() - p.getLatitude();
            double dLng = place.get("lng").getAsDouble() - p.getLongitude();
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        final RegeocodeAddress address = nearest == null ? null : new RegeocodeAddress(
                nearest.get("address").getAsString(), nearest.get("city").getAsString(),
                nearest.get("province").getAsString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }
}
