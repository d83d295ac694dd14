package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取保险 Model
 */
public class GetOrdersTrainInsuranceDTO {
    /**
     * 保险编号
     */
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;

    /**
     * 保险价格
     */
    @Expose
    @SerializedName("InsurancePrice")
    public float insurancePrice;

    /**
     * 保险类型
     */
    @Expose
    @SerializedName("InsuranceType")
    public int insuranceType;

    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;


    /**
     * 起始时间
     */
    @Expose
    @SerializedName("Sdate")
    public String sdate;


    /**
     * 终止时间
     */
    @Expose
    @SerializedName("Edate")
    public String edate;


    /**
     * 投保份数
     */
    @Expose
    @SerializedName("InsuranceCount")
    public int insuranceCount;

    /**
     * 序列Id
     */
    @Expose
    @SerializedName("Sequence")
    public int sequence;

    /**
     * 保险状态
     */
    @Expose
    @SerializedName("Status")
    public int status;

}
