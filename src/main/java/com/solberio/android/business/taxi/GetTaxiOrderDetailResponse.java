/*
 * Carries the one taxi order returned for a detail request.
 */
package com.solberio.android.business.taxi;

import com.solberio.android.http.ResponseData;

public class GetTaxiOrderDetailResponse extends ResponseData {

    public TaxiOrderModel order;
}
