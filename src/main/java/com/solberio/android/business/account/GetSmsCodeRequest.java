package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** MobilePay/GetSmsCode: sends the user an SMS code for paying the order this way. */
public class GetSmsCodeRequest extends RequestData {
    public String orderId;
    public String payType;
}
