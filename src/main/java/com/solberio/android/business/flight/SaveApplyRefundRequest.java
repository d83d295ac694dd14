/*
 * Applies for a refund on one order through the flight module's SaveApplyRefund. The chosen
 * passengers are listed in an int array.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class SaveApplyRefundRequest extends RequestData {

    public String orderId;
    public int[] passengers;
    public String remark;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("SaveApplyRefund", URLHelper.FLIGHT_MODEL);
    }
}
