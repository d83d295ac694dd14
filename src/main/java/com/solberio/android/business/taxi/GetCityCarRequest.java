package com.solberio.android.business.taxi;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/** The DiDi cities and the car levels each offers. */
public class GetCityCarRequest extends RequestData {

    public String phone;
    public int rule;

    @Override
    public String getUrl() {
        return URLHelper.getUrlBySolbeRioTaxi("GetCityCar");
    }
}
