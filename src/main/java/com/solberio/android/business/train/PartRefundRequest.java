package com.solberio.android.business.train;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/** Refund of one passenger's ticket (train_1_1/PartRefund), sent by the older order screen through Volley. */
public class PartRefundRequest extends RequestData {
    public String orderID;
    public String pCardNo;
    public String pname;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("PartRefund", URLHelper.TRAIN_MODEL);
    }
}
