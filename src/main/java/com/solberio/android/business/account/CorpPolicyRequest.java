/*
 * Asks for the corporate policy with the given policyId. getUrl reads SolberioApplication.URL on
 * each call, so a changed base address applies to later requests.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class CorpPolicyRequest extends RequestData {
    public int policyId;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_GET_CORP_POLICY;
    }
}
