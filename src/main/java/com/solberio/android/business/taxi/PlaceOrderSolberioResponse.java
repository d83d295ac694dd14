package com.solberio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

/**
 * 专车下单回复: code 0 = placed.
 */
public class PlaceOrderSolberioResponse extends ResponseData {

    @SerializedName("code")
    @Expose
    public int code;

    /**
     * Server message text, worth showing when code is not 0.
     */
    @SerializedName("msg")
    @Expose
    public String msg;

    /** 服务商订单号 */
    @SerializedName("tpOrderId")
    @Expose
    public String tpOrderId;

    /**
     * This orderId is a numeric long, while the provider's tpOrderId stays a string; keep the two
     * distinct.
     */
    @SerializedName("orderId")
    @Expose
    public long orderId;
}
