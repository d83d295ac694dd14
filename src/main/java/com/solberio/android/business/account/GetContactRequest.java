/*
 * Asks for the contacts of corporation CorpID, at the current base address plus the contact path.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class GetContactRequest extends RequestData {
    public int CorpID;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_GET_CONTACT;
    }
}
