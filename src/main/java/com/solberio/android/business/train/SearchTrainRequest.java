package com.solberio.android.business.train;

import com.solberio.android.http.RequestData;

/** train_1_1/GetTrainList: the trains from one station to another on a date ("yyyy-MM-dd"). */
public class SearchTrainRequest extends RequestData {
    public String fromStation;
    public String toStation;
    public String departDate;
}
