/*
 * Asks the hotel module's GetHotelDistricts method for the districts of the city whose id is
 * given.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.RequestData;
import com.solberio.android.helper.URLHelper;

public class GetHotelDistrictsRequest extends RequestData {
    public int cityId;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetHotelDistricts", URLHelper.HOTEL_MODEL);
    }
}
