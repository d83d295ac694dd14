/*
 * Carries an SMS code in getCode and the new mobile number. Its getUrl joins the app base URL with
 * the UserService update-mobile path.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class UpdateMobileByOldNumberRequest extends RequestData {
    /** 短信验证码 */
    public String getCode;
    public String newMobilePhone;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER;
    }
}
