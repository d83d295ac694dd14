package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** MobilePay/GetPaymentMethod: the ways an order of a product (1 flight, 2 hotel, 3 train) may be paid. */
public class GetPaymentMethodRequest extends RequestData {
    public boolean isPublic;
    public int productType;
}
