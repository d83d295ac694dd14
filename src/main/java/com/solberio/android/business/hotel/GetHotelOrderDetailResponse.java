/*
 * Carries the one hotel order returned by a detail request.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.ResponseData;

public class GetHotelOrderDetailResponse extends ResponseData {

    public HotelOrderModel order;
}
