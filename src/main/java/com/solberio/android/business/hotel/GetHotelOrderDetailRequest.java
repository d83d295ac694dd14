/*
 * Points at the hotel module's GetHotelOrderDetail method; the only field sent is the order id.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * One hotel order by its id.
 */
public class GetHotelOrderDetailRequest extends RequestData {

    public String orderId;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetHotelOrderDetail", URLHelper.HOTEL_MODEL);
    }
}
