/*
 * Carries the single flight order returned for a detail request.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;

public class GetFlightOrderDetailResponse extends ResponseData {

    public FlightOrderModel order;
}
