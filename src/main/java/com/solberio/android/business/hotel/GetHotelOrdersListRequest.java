/*
 * Asks the hotel module's GetHotelOrdersList for one page of orders, chosen by page and sized by
 * pageSize.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class GetHotelOrdersListRequest extends RequestData {

    public int page;
    public int pageSize;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetHotelOrdersList", URLHelper.HOTEL_MODEL);
    }
}
