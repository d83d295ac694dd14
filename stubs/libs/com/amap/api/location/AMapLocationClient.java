// Stand-in for the AMap location SDK's AMapLocationClient (the SDK is not served): a fixed location,
// the system property amap.location as "latitude,longitude" (default: central Beijing), handed to
// the listener on the main thread after startLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        String[] setting = System.getProperty("amap.location", "39.9087,116.4584").split(",");
        final AMapLocation location = new AMapLocation("amap");
        location.setLatitude(Double.parseDouble(setting[0].trim()));
        location.setLongitude(Double.parseDouble(setting[1].trim()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
