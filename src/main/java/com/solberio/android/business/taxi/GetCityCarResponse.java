/*
 * Maps each city id string to that city's name and car levels.
 */
package com.solberio.android.business.taxi;

import com.solberio.android.http.ResponseData;

import java.util.Map;

public class GetCityCarResponse extends ResponseData {

    /** City id to city. */
    public Map<String, CityCarModel> data;
}
