/*
 * Carries a city id. Its getUrl builds the URL through URLHelper from the method name and the
 * hotel model, not from SolberioApplication.URL.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;
import com.solberio.android.helper.URLHelper;

public class GetBusinessAndDistinctByNameRequest extends RequestData {
    public int cityId;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetBusinessAndDistinctByName", URLHelper.HOTEL_MODEL);
    }
}
