/*
 * Returns the paySerialId passed on when fetching a payment link for the submitted hotel order;
 * its JSON key is lowercase paySerialId.
 */
package com.solberio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

/**
 * 提交酒店订单回复
 */
public class SubmitOrderResponse extends ResponseData {

    /**
     * 获取支付链接传递的订单id
     */
    @SerializedName(value = "paySerialId")
    @Expose
    public String paySerialId;
    @Override
    public void clearData() {

    }
}
