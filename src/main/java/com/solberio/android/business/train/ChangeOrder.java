/*
 * Holds the details of one change order as returned by GetChangeOrderById: the train, stations,
 * dates, times, seat, passenger and the prices involved. It is Serializable, so the whole record
 * can be passed on through Java serialization.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unlike in ChangeItem, the amounts PriceDifference, TotalTicketPrice, TicketPrice and
 * TotalPricediff are floats, which Gson parses as numbers and which default to 0.0 when absent;
 * ChangeStatus, by contrast, is a String here. ID is an int, so a missing key yields 0, which
 * cannot be told apart from a real zero id. HelpInfo is read from the key Help_Info. With no
 * declared serialVersionUID, any change to the fields alters the computed one.
 */
public class ChangeOrder implements Serializable {
    /**
     * 到达日期
     */
    @Expose
    @SerializedName("ArriverDate")
    public String ArriverDate;
    /**
     * 座位号
     */
    @Expose
    @SerializedName("SeatNo")
    public String SeatNo;

    /**
     * 乘车人姓名
     */
    @Expose
    @SerializedName("Passengername")
    public String Passengername;

    /**
     * 改签状态
     */
    @Expose
    @SerializedName("ChangeStatus")
    public String ChangeStatus;

    /**
     * 改签提示
     */
    @Expose
    @SerializedName("Help_Info")
    public String HelpInfo;

    /**
     * 行程ID
     */
    @Expose
    @SerializedName("OrderID")
    public String OrderID;

    /**
     * 出发时间
     */
    @Expose
    @SerializedName("DepartTime")
    public String DepartTime;

    /**
     * ID
     */
    @Expose
    @SerializedName("ID")
    public int ID;

    /**
     * 票差
     */
    @Expose
    @SerializedName("PriceDifference")
    public float PriceDifference;

    /**
     * 订单总价
     */
    @Expose
    @SerializedName("TotalTicketPrice")
    public float TotalTicketPrice;

    /**
     * 车次
     */
    @Expose
    @SerializedName("TrainNumber")
    public String TrainNumber;

    /**
     * 改签订单ID
     */
    @Expose
    @SerializedName("ChangeOrderID")
    public String ChangeOrderID;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepartDate")
    public String DepartDate;

    /**
     * 费用类型
     */
    @Expose
    @SerializedName("ExpensesType")
    public String ExpensesType;

    /**
     * 票价
     */
    @Expose
    @SerializedName("TicketPrice")
    public float TicketPrice;

    /**
     * 目的地
     */
    @Expose
    @SerializedName("ToStation")
    public String ToStation;

    /**
     * 创建日期
     */
    @Expose
    @SerializedName("CreateDate")
    public String CreateDate;

    /**
     * 价格信息类型
     */
    @Expose
    @SerializedName("PriceInfoType")
    public String PriceInfoType;

    /**
     * 座位名称
     */
    @Expose
    @SerializedName("SeatTypeName")
    public String SeatTypeName;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    /**
     * 出发地
     */
    @Expose
    @SerializedName("FromStation")
    public String FromStation;

    /**
     * 创建人
     */
    @Expose
    @SerializedName("CreateName")
    public String CreateName;

    /**
     * 总票差
     */
    @Expose
    @SerializedName("TotalPricediff")
    public float TotalPricediff;


}
