/*
 * Asks GetFlightOrderList in the flight module for one page of a user's orders. Paging, corp,
 * status and travel filters are sent as plain fields.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class GetFlightOrderListRequest extends RequestData {

    public String uId;
    public int corpId;
    public int pageIndex;
    public int pageCount;
    /** "" every status, "1" awaiting payment. */
    public String status;
    public boolean isNotTravel;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetFlightOrderList", URLHelper.FLIGHT_MODEL);
    }
}
