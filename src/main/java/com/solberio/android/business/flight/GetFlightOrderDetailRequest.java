/*
 * Asks the flight module's GetFlightOrderDetail method for one order. getUrl builds the endpoint
 * from that method name and the module constant.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * One flight order by its id.
 */
public class GetFlightOrderDetailRequest extends RequestData {

    public String orderId;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetFlightOrderDetail", URLHelper.FLIGHT_MODEL);
    }
}
