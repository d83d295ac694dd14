package com.solberio.android.user.model;

import com.solberio.android.business.train.TrainOrderPassengerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One train order as the order lists and notices show it: the order's own fields plus its first
 * ticket, with the dates already formatted and countDown the milliseconds left to pay.
 */
public class TrainOrderItemViewModel implements Serializable {
    public int trainProvider;
    public String id;
    public String contactName;
    public String contactMobile;
    public int status;
    public int payStatus;
    public String paySerialId;
    public String amount;
    public String payString;
    public String corpServiceFee;
    public String createDate;
    public String createTime;
    public long countDown;
    public String seatName;
    public String trainNumber;
    public int ticketQuatity;
    public float ticketPrice;
    public String fromStation;
    public String toStation;
    public String rcCode;
    public String departDate;
    public String arriveDate;
    public String departTime;
    public String arriveTime;
    public ArrayList<TrainOrderPassengerModel> passengers;
    public float serverFee;
    /** The passengers' names, as the recent-order list gives them. */
    public String persons;
    /** An Alipay payment of the order is still being processed. */
    public boolean isExistPending;
}
