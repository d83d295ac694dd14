/*
 * Holds one flight segment of an order as the server sends it: flight and airline, class and
 * subclass, times as text, city, airport and terminal names, and price, tax and rate figures. The
 * refund and change terms come in rCof groups of days, price and rate, each given as a value with
 * its own code and remark text.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class OrderFlightModel implements Serializable {

    public String flight;
    public String airLineCode;
    public String airLineName;
    public String flightClass;
    public String subClass;
    /** "yyyy-MM-dd HH:mm" */
    public String takeOffTime;
    public String arriveTime;
    public String dateTakeOffTime;
    public String dateArrivalTime;
    /** Payment deadline, "/Date(ms)/". */
    public String adtk;
    public String dCityName;
    public String aCityName;
    public String dPortName;
    public String aPortName;
    public String departAirportBuilding;
    public String arriveAirportBuilding;
    public float price;
    public float tax;
    public float privceRate;
    public String refund;
    public String cDate;
    public String transfer;
    public int rCofDays;
    public String rCofDaysCode;
    public String rCofDaysRemark;
    public float rCofPrice;
    public String rCofPriceCode;
    public String rCofPriceRemark;
    public float rCofRate;
    public String rCofRateCode;
    public String rCofRateRemark;
}
