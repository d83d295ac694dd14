/*
 * Holds one ticket change of a flight order. It records the requested date, time, airline and
 * class, the new flight's number, times, airports and cabin, and the price difference and fees,
 * all as strings.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class ChangeModel implements Serializable {

    public String serialId;
    /** 4 changed, 7 awaiting payment. */
    public int changeStatus;
    public String changeStatusStr;
    /** "/Date(ms)/" */
    public String createTime;
    /**
     * expDate through note, plus changedFltNo and changeClass, share their names with the fields
     * of ApplyChangeRequest.
     */
    public String expDate;
    public String expTime;
    public String expAirline;
    public String expClass;
    public String note;
    public String passengerName;
    public String changedFltNo;
    /** "yyyy-MM-dd HH:mm" */
    public String changedTimeStr;
    public String changeArrivalTimeStr;
    public String changePortName;
    public String changePortBuilding;
    public String changeArrPortName;
    public String changeArrPortBuilding;
    public String changeClass;
    public String changeSubClass;
    public String changeClassStr;
    public String changeRefund;
    public String changeCdate;
    public String changeTranfer;
    /**
     * spread, changefee and OrgPrice are strings, so any arithmetic on them needs parsing first.
     */
    public String spread;
    public String changefee;
    public String OrgPrice;
}
