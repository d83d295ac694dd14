/*
 * Holds one change-order record, which Gson reads from the Items array of a DataList inside
 * ChangeOrderListResponse. The record covers who made the change, which trip and change order it
 * belongs to, the times, seat, fees and several status codes. It is Serializable, so the whole
 * record can pass through Java serialization, which needs every field type to stay Serializable;
 * the String and int fields here are.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The money values Fee, TotalAmt, PriceDifference and TotalPricediff are Strings, so callers must
 * parse them before doing arithmetic. UserType, Status, ChangeStatus and PayStatus are ints that
 * default to 0 when their key is missing. HelpInfo is filled from the key Help_Info, so the field
 * can be renamed as long as the annotation stays. No serialVersionUID is declared, so adding or
 * removing a field changes the computed one, and previously serialized copies then fail to load
 * with an InvalidClassException.
 */
public class ChangeItem implements Serializable {
    /**
     * 出发日期时间
     */
    @Expose
    @SerializedName("DepartDateTime")
    public String DepartDateTime;
    /**
     * 乘客名字
     */
    @Expose
    @SerializedName("UserName")
    public String UserName;

    /**
     * 抵达日期时间
     */
    @Expose
    @SerializedName("ArriverDateTime")
    public String ArriverDateTime;
    /**
     * 乘客ID
     */
    @Expose
    @SerializedName("UID")
    public String UID;

    /**
     * 行程ID
     */
    @Expose
    @SerializedName("OrderID")
    public String OrderID;

    /**
     * 改签订单Id
     */
    @Expose
    @SerializedName("ChangeOrderID")
    public String ChangeOrderID;



    /**
     * 乘客类型
     */
    @Expose
    @SerializedName("UserType")
    public int UserType;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public int Status;

    /**
     * 企业Id
     */
    @Expose
    @SerializedName("CorpID")
    public String CorpID;

    /**
     * 车票信息
     */
    @Expose
    @SerializedName("TicketInfo")
    public String TicketInfo;
    /**
     * 改签状态
     */
    @Expose
    @SerializedName("ChangeStatus")
    public int ChangeStatus;

    /**
     * 服务费
     */
    @Expose
    @SerializedName("Fee")
    public String Fee;

    /**
     * 总的改签费（改签的车票差价+服务费）
     */
    @Expose
    @SerializedName("TotalAmt")
    public String TotalAmt;

    /**
     * 温馨提示
     */
    @Expose
    @SerializedName("Help_Info")
    public String HelpInfo;

    /**
     * 支付状态
     */
    @Expose
    @SerializedName("PayStatus")
    public int PayStatus;

    /**
     * 来源
     */
    @Expose
    @SerializedName("SourceName")
    public String SourceName;

    /**
     * 改签日期
     */
    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;

    /**
     * 公司名称
     */
    @Expose
    @SerializedName("CorpName")
    public String CorpName;

    /**
     * 座位名称
     */
    @Expose
    @SerializedName("SeatTypeName")
    public String SeatTypeName;

    /**
     * 火车票供应商
     */
    @Expose
    @SerializedName("TrainProvider")
    public String TrainProvider;

    /**
     * 乘客
     */
    @Expose
    @SerializedName("Passengername")
    public String Passengername;

    /**
     *  创建人名称
     */
    @Expose
    @SerializedName("CreateName")
    public String CreateName;

    /**
     * 票差
     */
    @Expose
    @SerializedName("PriceDifference")
    public String PriceDifference;

    /**
     * 价格详情
     */
    @Expose
    @SerializedName("Priceinfo")
    public String Priceinfo;

    /**
     * 价格信息类型
     */
    @Expose
    @SerializedName("PriceInfoType")
    public String PriceInfoType;

    /**
     * 上级名称
     */
    @Expose
    @SerializedName("ParentName")
    public String ParentName;

    /**
     * 总票差
     */
    @Expose
    @SerializedName("TotalPricediff")
    public String TotalPricediff;

    /**
     * 差价率
     */
    @Expose
    @SerializedName("Diffrate")
    public String Diffrate;

    /**
     * OptUID
     */
    @Expose
    @SerializedName("OptUID")
    public String OptUID;


}
