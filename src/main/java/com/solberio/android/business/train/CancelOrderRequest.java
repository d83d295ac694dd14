/*
 * Sends an order id and a cancellation reason to "_1_1/CancelOrder". The overrides mark it as a
 * train request and return fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * 取消订单
 */
public class CancelOrderRequest extends RequestData {

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * 取消原因
     */
    @Expose
    @SerializedName("CancelReason")
    public String cancelReason;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        // Shares the _1_1 prefix with AddNewOrder, while change-order cancellation goes to
        // _1_2/CancelChangeOrder instead.
        return "_1_1/CancelOrder";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

}
