/*
 * Holds one train from a timetable listing as read by Gson. It covers the train number and type,
 * departure and arrival stations with their short pinyin codes, dates and times, running time,
 * distance and seats. It also records whether each station is the train's first or last.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Field names keep the snake case of keys such as Train_number and Run_time, with a lowercase
 * first letter. isLastStation and isFirstStation default to false when their keys are missing.
 * seats holds a single GetTrainListTrainSeatMobile_Response object rather than a list, while seat
 * is a plain string.
 */
public class GetTrainListOnlineTrainItem {
    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepDate")
    public String depDate;
    /**
     * 车次
     */
    @Expose
    @SerializedName("Train_number")
    public String train_number;
    /**
     * 座位信息
     */
    @Expose
    @SerializedName("Seats")
    public GetTrainListTrainSeatMobile_Response seats;
    /**
     * 出发时间
     */
    @Expose
    @SerializedName("DepTime")
    public String depTime;
    /**
     * 到达日期
     */
    @Expose
    @SerializedName("ArrDate")
    public String arrDate;
    /**
     * 耗时
     */
    @Expose
    @SerializedName("Run_time")
    public String run_time;
    /**
     * 车类型
     */
    @Expose
    @SerializedName("Train_type_name")
    public String train_type_name;
    /**
     * 出发车站名称
     */
    @Expose
    @SerializedName("FromStationName")
    public String fromStationName;
    /**
     * 目的地
     */
    @Expose
    @SerializedName("ToStationName")
    public String toStationName;
    /**
     * 座位
     */
    @Expose
    @SerializedName("Seat")
    public String seat;
    /**
     * 是否终点站
     */
    @Expose
    @SerializedName("IsLastStation")
    public boolean isLastStation;
    /**
     * 是否始发站
     */
    @Expose
    @SerializedName("IsFirstStation")
    public boolean isFirstStation;
    /**
     * 当前距离
     */
    @Expose
    @SerializedName("CurrDistance")
    public String currDistance;
    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;
    /**
     * 出发站简拼
     */
    @Expose
    @SerializedName("FromStationPin")
    public String fromStationPin;
    /**
     * 目的地简拼
     */
    @Expose
    @SerializedName("ToStationPin")
    public String toStationPin;

}
