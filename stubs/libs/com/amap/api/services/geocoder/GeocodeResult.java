// Stand-in for the AMap search SDK's GeocodeResult (the SDK is not served): the app only receives it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
