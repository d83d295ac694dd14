package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

public class GetNewGetCityListRequest extends RequestData {
    /** "H" hotel cities, "T" train stations. */
    public String siteType;
}
