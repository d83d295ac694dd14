package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

/** isPaid: the order is paid; payString: what a third-party pay is started with. */
public class MobileDirectPayResponse extends ResponseData {
    public boolean isPaid;
    public String payString;
}
