/*
 * Builds its address through URLHelper from the method name GetCorpPayInfo and ACCOUNT_MODEL, not
 * from SolberioApplication.URL directly.
 */
package com.solberio.android.business.account;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class GetCorpPayInfoRequest extends RequestData {

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetCorpPayInfo", URLHelper.ACCOUNT_MODEL);
    }
}
