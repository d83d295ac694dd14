/*
 * Holds one passenger of a flight order: id and order id, name, approval type, cost center id, a
 * custom item, the card type name and number, and a passenger status.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class FlightOrderPassengerModel implements Serializable {

    public int id;
    public String orderID;
    public String passengerName;
    /** 0 none, 1 trip approval, 2 violation approval. */
    public int approvalType;
    public int costCenterID;
    public String customizeItem1;
    public String cardTypeName;
    public String cardTypeNumber;
    /** 9 refunded, 10 refunding. */
    public int status;
}
