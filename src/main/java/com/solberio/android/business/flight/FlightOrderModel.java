/*
 * Holds one flight order with its status, amount and fees, flights, passengers, contacts and
 * delivery, and approval outcome. It also keeps the order's changes, refunds, travel reason and
 * pay data. The fields from orderDate down are display values, while the rest mirror the order
 * data.
 */
package com.solberio.android.business.flight;

import com.solberio.android.business.account.ContactModel;
import java.io.Serializable;
import java.util.ArrayList;

public class FlightOrderModel implements Serializable {

    /**
     * The id is a string, as are orderId in FlightOrderShortModel and CancelOrderRequest.
     */
    public String id;
    /** 1 awaiting payment, 2 ticketing, 3 ticketed, 4 rejected, 5 cancelled, 9/10 refunded, 14 refunding, 15 pending. */
    public int status;
    public String statusStr;
    /** "/Date(ms)/" */
    public String createTime;
    public String orderSource;
    public float amount;
    public String expensesType;
    public ArrayList<OrderFlightModel> flights;
    public ArrayList<FlightOrderPassengerModel> passengers;
    public ArrayList<ContactModel> contacts;
    /**
     * A FlightOrderContactor built on the device starts with deliverType -1, the no-delivery
     * value, until it is set.
     */
    public FlightOrderContactor contactor;
    public String approvalUserName;
    /** -1 none, 0 pending, 1 passed, 2 rejected. */
    public int approvalStatus = -1;
    public String approvalTime;
    public String rejectReason;
    public String approvalRemark;
    public float insuranceFee;
    public float sendTicketFee;
    public float serverFee;
    public String note;
    /**
     * Each ChangeModel is one ticket change, and RefundModel entries in the next list hold the
     * refunds.
     */
    public ArrayList<ChangeModel> changes;
    public ArrayList<RefundModel> refunds;
    public String travelReasonCode;
    public String travelReasonRemark;
    public String cancelTime;
    /**
     * payString is also present on FlightOrderShortModel and MobileDirectPayResponse.
     */
    public String paySerialId;
    public String payString;

    // Filled on the device from flights[0] and createTime before the order is shown.
    public String orderDate;
    public String orderDateStr;
    public long countDown;
    public String duration;
    /**
     * The only int among the display fields, holding an airline logo resource id.
     */
    public int airlogoResId;
    public String airLineName;
    public String takeOffDate;
    public String takeOffTime;
    public String arriveDate;
    public String arriveTime;
    public String dAirPortName;
    public String aAirPortName;
    public String className;
}
