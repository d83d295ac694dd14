package com.solberio.android.business.train;

import com.solberio.android.http.RequestData;

/** train_1_1/GetOrders: one page of the user's train orders, filtered by id, dates, status and pay status. */
public class GetTrainOrdersRequest extends RequestData {
    public int page;
    public int pageSize;
    public String Id;
    public String startDate;
    public String endDate;
    public String payStatus;
    public String status;
}
