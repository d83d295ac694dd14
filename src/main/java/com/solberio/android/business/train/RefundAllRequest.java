/*
 * Asks for a full refund of the train order named by orderID, which Gson writes under the key
 * orderID since no SerializedName is given.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class RefundAllRequest extends RequestData {

    /**
     * 订单号
     */
    @Expose
    public String orderID;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("RefundAll", URLHelper.TRAIN_MODEL);
    }
}
