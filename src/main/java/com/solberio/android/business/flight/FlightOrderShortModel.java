/*
 * Holds a flight order's summary for the mixed order list: id, status, creation time, pay string,
 * route, amount and a pending flag.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class FlightOrderShortModel implements Serializable {

    public String orderId;
    /** 1 awaiting payment. */
    public int status;
    /** "/Date(ms)/" */
    public String creatTime;
    public String payString;
    public String route;
    public float amount;
    public boolean isExistPending;
}
