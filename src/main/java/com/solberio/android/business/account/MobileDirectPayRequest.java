package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** MobilePay/MobileDirectPay: pays an order from a corporate account ("PreDeposit", "CreditConsume") or starts a third-party pay ("Alipay"). */
public class MobileDirectPayRequest extends RequestData {
    public String orderId;
    public int orderType;
    public String payType;
    public String payPassword;
    public String smsCode;
}
