/*
 * Carries a ticket change request to "_1_2/ApplyChangeOrder": the order number, the train,
 * stations, dates, times, seat and fare, plus one ChangePassenger per traveller. Gson writes each
 * field under its annotated key, and the overrides mark it as a train request with fixed caching
 * values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

import java.util.ArrayList;

/**
 * TicketPrice is a float, so an unset value is sent as 0.0. The passenger list goes out under the
 * lowercase key passengers, unlike the capitalised keys around it.
 */
public class
ApplyChangeOrderRequest extends RequestData {
    /**
     * 发车时间
     */
    @Expose
    @SerializedName("DepartTime")
    public String DepartTime;
    /**
     * 抵达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepartDate")
    public String DepartDate;

    /**
     * 抵达日期
     */
    @Expose
    @SerializedName("ArriverDate")
    public String ArriverDate;

    /**
     * Sent under the key CreateName; if left null, Gson's default settings drop it from the
     * output.
     */
    @Expose
    @SerializedName("CreateName")
    public String CreateName;

    /**
     * 座位名称
     */
    @Expose
    @SerializedName("SeatName")
    public String SeatName;

    /**
     * 订单票面价
     */
    @Expose
    @SerializedName("TicketPrice")
    public float TicketPrice;

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderNumber")
    public String OrderNumber;

    /**
     * 车次
     */
    @Expose
    @SerializedName("TrainNumber")
    public String TrainNumber;

    /**
     * 始发地
     */
    @Expose
    @SerializedName("FromStation")
    public String FromStation;

    /**
     * 目的地
     */
    @Expose
    @SerializedName("ToStation")
    public String ToStation;

    /**
     * 改签乘客信息
     */
    @Expose
    @SerializedName("passengers")
    public ArrayList<ChangePassenger> changePassengers;





    @Override
    public BusinessEnum getBusinessType() {
        return  BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ApplyChangeOrder";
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
