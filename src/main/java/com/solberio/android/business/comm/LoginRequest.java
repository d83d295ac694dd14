/*
 * Adds only userName and password, both strings, to RequestData.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;

/** 登录 */
public class LoginRequest extends RequestData {

    public String userName;

    public String password;
}
