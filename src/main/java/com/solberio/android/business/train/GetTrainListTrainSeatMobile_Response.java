/*
 * Describes one seat class of a train: its id, name, price as text, remaining ticket count and a
 * bookable flag.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * seat_bookable is an int rather than a boolean. seat_yupiao reads 0 both when that seat class is
 * sold out and when the key is absent.
 */
public class GetTrainListTrainSeatMobile_Response {

    /**
     * 座位ID
     */
    @Expose
    @SerializedName("Seat_id")
    public String seat_id;
    /**
     * 座位名
     */
    @Expose
    @SerializedName("Seat_name")
    public String seat_name;
    /**
     * 座位价格
     */
    @Expose
    @SerializedName("Seat_price")
    public String seat_price;
    /**
     * 余票张数
     */
    @Expose
    @SerializedName("Seat_yupiao")
    public int seat_yupiao;
    /**
     * 是否可以预订
     */
    @Expose
    @SerializedName("Seat_bookable")
    public int seat_bookable;
}
