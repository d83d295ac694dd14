package com.solberio.android.business.train;

import java.io.Serializable;

/** A ticket (train and seat) of an order; dates "/Date(ms)/", times "HH:mm". */
public class TrainOrderTicketModel implements Serializable {
    public String trainNumber;
    public String departDate;
    public String departTime;
    public String arriveDate;
    public String arriveTime;
    public String fromStation;
    public String toStation;
    public String rcCode;
    public String orgSeatName;
    public int ticketQuatity;
    public float ticketOrgUnitPrice;
}
