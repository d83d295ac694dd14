/*
 * Gets a single position: startLocation starts the AMap client with this object as its listener,
 * and the first callback without an error stores the point, stops the client and passes the point
 * to whatever listener is registered at that moment. hasGetLocation reports whether that has
 * happened.
 */
package com.solberio.android.helper;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * The device's location through the AMap location client: one fix, handed to the listener.
 */
public class LocationHelper implements AMapLocationListener {

    public interface OnLocationChangedListener {
        void onLocationChanged(LatLng location);
    }

    private AMapLocationClient locationClient;
    private LatLng location;
    private OnLocationChangedListener listener;

    public void startLocation(Activity activity) {
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /** True once a fix has arrived. */
    public boolean hasGetLocation() {
        return location != null;
    }

    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or any non-zero error code is dropped, so the client keeps running until a
        // good fix arrives.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Stopping here keeps later fixes from reaching the listener.
        locationClient.stopLocation();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
