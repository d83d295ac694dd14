// Stand-in for AMap search SDK's com.amap.api.services.poisearch.PoiItemDetail (older SDK, not served by Maven Central): named by a listener method only.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
