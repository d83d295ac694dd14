package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * The refund and change rules of one cabin of a flight.
 */
public class GetAPIChangeRuleRequest extends RequestData {

    public String FlightNo;
    public String Class;
    public String TakeOffTime;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetAPIChangeRule", URLHelper.FLIGHT_MODEL);
    }
}
