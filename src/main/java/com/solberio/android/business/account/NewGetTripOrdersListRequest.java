package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** User_1_5/NewGetTripOrdersListGroupByDate: the user's coming trips, grouped by date. */
public class NewGetTripOrdersListRequest extends RequestData {
    public int PageNumber;
    public int PageSize;
    /** The taxi orders are found by the user's phone. */
    public String carCustomerPhone;
    public int carOrderStatus;
}
