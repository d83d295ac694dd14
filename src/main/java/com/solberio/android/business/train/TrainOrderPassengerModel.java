package com.solberio.android.business.train;

import java.io.Serializable;

/** A passenger of an order, with the same status codes as the order; isSend 0 sends a booking SMS. */
public class TrainOrderPassengerModel implements Serializable {
    public int id;
    public int status;
    public boolean isChange;
    public String realSeatType;
    public float realUnitPrice;
    public String passengerName;
    public String passengerMobile;
    public int isSend;
    public String cardTypeName;
    public String cardTypeNumber;
    public String seatNo;
    public String customizeItem1;
    public String orderID;

    public TrainOrderPassengerModel() {
    }
}
