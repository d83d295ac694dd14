package com.solberio.android.business.hotel;

import java.io.Serializable;

/** A hotel stay in the travel list. */
public class TravelHotelItemModel implements Serializable {

    public String serialId;
    public String hotelName;
    /** 6 awaiting payment. */
    public int status;
    public String statusStr;
    /** Check-in, "yyyy-MM-dd". */
    public String comeDateStr;
    public String leaveDateStr;
}
