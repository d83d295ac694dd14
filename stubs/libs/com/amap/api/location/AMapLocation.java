// Stand-in for the AMap location SDK's AMapLocation (the SDK is not served): only the members the app uses.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 = located. */
    public int getErrorCode() {
        return 0;
    }
}
