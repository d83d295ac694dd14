/*
 * Cancels one hotel order through the hotel module's CancelHotelOrder, sending the order id with
 * the index of the picked reason.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class CancelHotelOrderRequest extends RequestData {

    public String orderId;
    /** 1-based index of the reason picked in HotelCancelReasonDialog. */
    public int reasonId;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("CancelHotelOrder", URLHelper.HOTEL_MODEL);
    }
}
