/*
 * Carries the user id with the old and new passwords for the password change call.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

public class ChangePasswordRequest extends RequestData {
    public String uId;
    public String oldPassword;
    public String newPassword;
}
