package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** MobilePay/MobileDirectPay: pays an order (orderType 1) or a change (2) of a product (1 flight, 2 hotel, 3 train) from a corporate account ("PreDeposit", "CreditConsume") or starts a third-party pay ("Alipay"). */
public class MobileDirectPayRequest extends RequestData {
    public String orderId;
    public int orderType;
    public int productType;
    public String payType;
    public String payPassword;
    public String smsCode;
}
