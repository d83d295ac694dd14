/*
 * Full hotel order as a detail reply carries it. It holds the hotel and stay dates, arrival, room
 * count and type, amount and service price, the contact, and the guest list. It also has the pay
 * and cancel flags, an order type, a reason code, and the payment serial and string. Status and
 * orderType codes are noted on their fields.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelOrderModel implements Serializable {

    public String orderID;
    public String hotelId;
    /** 1 handling, 2 cancelled, 3 confirmed, 4/5 checked in, 6 unpaid, 7 paid, 8/9 refund, 10 deleted, 11 refund failed. */
    public int status;
    public String hotelName;
    public String hotelAddress;
    /** "yyyy-MM-dd" */
    public String comeDate;
    public String leaveDate;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String orderDate;
    public String arrivedAt;
    public float amount;
    public float servicePrice;
    public int roomNumber;
    public String roomTypeName;
    public String contactName;
    public String contactMobile;
    public ArrayList<HotelOrderGuest> guests;
    public boolean canPay;
    public boolean canCancel;
    /** 1 cannot be cancelled here. */
    public int orderType;
    public String reasonCode;
    public String paySerialId;
    public String payString;
}
