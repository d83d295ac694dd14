/*
 * Smaller taxi order row for the list: id, status and type codes, create and order times as text,
 * both addresses, driver phone, price and a pending flag.
 */
package com.solberio.android.business.taxi;

import java.io.Serializable;

public class TaxiOrderNewModel implements Serializable {

    public String OrderId;
    public int OrderStatus;
    /** 2 booked for later. */
    public int OrderType;
    /** "/Date(ms)/" */
    public String CreateTime;
    public String OrderTime;
    public String StartAddr;
    public String DestAddr;
    public String DriverPhone;
    public float Price;
    public boolean isExistPending;
}
