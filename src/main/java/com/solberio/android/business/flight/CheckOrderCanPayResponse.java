/*
 * Reports whether an order may be paid and gives an error message when it may not. It also carries
 * the expenses type and H5 payment links for Alipay and a third-party bank, and isThdPay states
 * whether third-party payment is enabled.
 */
package com.solberio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

public class CheckOrderCanPayResponse extends ResponseData {

    /**
     * 授权类型
     */
    @SerializedName(value = "ExpensesType")
    @Expose
    public String expensesType;

    /**
     * 错误提示信息
     */
    @SerializedName(value = "MsgErr")
    @Expose
    public String msgErr;

    /**
     * 是否支持支付
     */
    @SerializedName(value = "IsSuccess")
    @Expose
    public boolean isSuccess;

    /**
     * 支付宝H5支付链接
     */
    @SerializedName(value = "AlipayUrl")
    @Expose
    public String alipayUrl;

    /**
     * 是否开启第三方支付
     */
    @SerializedName(value = "IsThdPay")
    @Expose
    public boolean isThdPay;

    /**
     * 第三方银行H5支付链接
     */
    @SerializedName(value = "ThdPayUrl")
    @Expose
    public String thdPayUrl;

    /**
     * Does nothing, so every field keeps its value after this call.
     */
    @Override
    public void clearData() {

    }
}
