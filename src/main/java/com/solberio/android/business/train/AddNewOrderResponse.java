/*
 * Holds the reply to AddNewOrder as read by Gson: whether the order succeeded, the payment string
 * and serial number, and the order id.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

/**
 * AddNewOrder 请求回复 Model
 */
public class AddNewOrderResponse extends ResponseData {

    /**
     * 是否成功
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;

    /**
     * 支付参数字符串
     */
    @Expose
    @SerializedName("PayString")
    public String payString;

    /**
     * 支付交易号
     */
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * The body is empty, so none of the four fields is reset here.
     */
    @Override
    public void clearData() {

    }
}
