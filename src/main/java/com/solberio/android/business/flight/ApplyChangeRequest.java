package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * Asks to change the tickets of some passengers of a flight order.
 */
public class ApplyChangeRequest extends RequestData {

    public String orderId;
    /** Ids of the passengers whose tickets change. */
    public int[] passengers;
    /** "yyyy-MM-dd" */
    public String expDate;
    public String expTime;
    public String expAirline;
    public String expClass;
    public String note;
    /** The flight picked in ChangeFlightFragment, or null when only wishes are given. */
    public String changedFltNo;
    public String changeClass;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("ApplyChange", URLHelper.FLIGHT_MODEL);
    }
}
