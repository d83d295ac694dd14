package com.solberio.android.business.train;

import com.solberio.android.http.RequestData;

/** train_1_1/GetTripOrders: the user's coming train trips. */
public class GetTripOrdersRequest extends RequestData {
    public int page;
    public int pageSize;
}
