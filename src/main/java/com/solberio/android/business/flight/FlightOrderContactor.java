package com.solberio.android.business.flight;

import java.io.Serializable;

/**
 * Delivery of a flight order's tickets and itinerary.
 */
public class FlightOrderContactor implements Serializable {

    /** -1 no delivery, 0 prompt delivery, 2 itinerary picked up, other regular delivery. */
    public int deliverType = -1;
    public int deliverCity;
    public int deliverDistricts;
    public String deliverAddress;
    public String receiveName;
    public String receiveMobile;
    public String receivePhone;
    /** 0 waiting, other delivered. */
    public int deliverStatus;
}
