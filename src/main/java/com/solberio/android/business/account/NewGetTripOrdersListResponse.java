package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

import java.util.ArrayList;
import java.util.Map;

public class NewGetTripOrdersListResponse extends ResponseData {
    /** Date "yyyy-MM-dd" to that day's trips. */
    public Map<String, ArrayList<DicTrip>> dicTrip;
}
