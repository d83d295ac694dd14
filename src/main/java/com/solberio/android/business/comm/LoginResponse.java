package com.solberio.android.business.comm;

import com.solberio.android.http.ResponseData;

public class LoginResponse extends ResponseData {

    /** Sent back with every later request. */
    public String token;
}
