package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

public class GetCorpPayInfoResponse extends ResponseData {

    /** Whether a mobile number receives the corporate pay messages. */
    public boolean hasMobile;
    /** Whether the user has set a corporate pay password. */
    public boolean hasPayPwd;
    public String receiveMobile;
}
