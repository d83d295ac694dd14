/*
 * Asks the flight module's SearchChangeFlight for the flights one order may change to, on the day
 * given in mealtime.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class SearchChangeFlightRequest extends RequestData {

    public String orderId;
    /** "YYYY-MM-DD" */
    public String mealtime;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("SearchChangeFlight", URLHelper.FLIGHT_MODEL);
    }
}
