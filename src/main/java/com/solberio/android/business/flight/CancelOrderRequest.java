/*
 * Carries an order id and a cancel reason. Its getUrl asks URLHelper for the flight-model
 * CancelOrder URL.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class CancelOrderRequest extends RequestData {

    public String orderId;
    public String reason;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("CancelOrder", URLHelper.FLIGHT_MODEL);
    }
}
