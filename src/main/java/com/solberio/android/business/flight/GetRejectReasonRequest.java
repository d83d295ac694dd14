/*
 * Request with no fields; it only points at the flight module's GetRejectReason method.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class GetRejectReasonRequest extends RequestData {

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetRejectReason", URLHelper.FLIGHT_MODEL);
    }
}
