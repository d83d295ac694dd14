/*
 * Carries an SMS code in payCode and a new pay password in payPwd. The URL joins the app base URL
 * with a UserService constant.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class SetCorpPayPwdRequest extends RequestData {
    /** 短信验证码 */
    public String payCode;
    public String payPwd;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_SET_CORP_PAY_PWD;
    }
}
