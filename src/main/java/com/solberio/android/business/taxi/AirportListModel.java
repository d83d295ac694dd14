package com.solberio.android.business.taxi;

import java.io.Serializable;

public class AirportListModel implements Serializable {

    /** 机场名称, e.g. 首都国际机场T3 */
    public String name;

    public double lat;

    public double lng;

    /** 所在城市 id, as TaxiCityModel.cityId */
    public int cityId;
}
