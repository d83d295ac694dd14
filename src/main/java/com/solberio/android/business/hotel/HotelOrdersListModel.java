/*
 * One row of the hotel order list: id, status, order time, hotel name, amount, payment text and a
 * pending flag.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;

public class HotelOrdersListModel implements Serializable {

    public String orderId;
    /** 6 awaiting payment. */
    public int status;
    /** "yyyy/MM/dd HH:mm:ss" */
    public String orderDate;
    public String hotelName;
    public float amount;
    public String payString;
    public boolean isExistPending;
}
