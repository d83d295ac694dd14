/*
 * Holds one train order as plain public fields: its money, payment, contact, travel-remark and
 * approval data, and its tickets, passengers and change orders.
 */
package com.solberio.android.business.train;

import com.solberio.android.user.activity.TrainChangeOrders;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One train order of GetOrders. Dates are "/Date(ms)/" text; status 1 wait pay, 2 paid, 4 issued,
 * 5/6 cancelling/cancelled, 7/8 refunded/refunding, 9 failed, 10/11 part refunded/refunding,
 * 12 in approval, 13 holding seats, 14 changing.
 */
public class TrainOrderItemModel implements Serializable {
    public String Id;
    public int status;
    public String createTime;
    public String amount;
    public String corpServiceFee;
    /**
     * Unlike amount and corpServiceFee, which are kept as text, the service fee is a float.
     */
    public float serverFee;
    public int payStatus;
    public String paySerialId;
    public String payString;
    public int trainProvider;
    public String contactName;
    public String contactMobile;
    public String expensesType;
    public String travelCode;
    public String travelRemark;
    public String moreRemarkOne;
    public String moreRemarkTwo;
    public String moreRemarkThree;
    public String noteTooLTipOne;
    public String noteTooLTipTwo;
    public String noteTooLTipThree;
    /**
     * isApproalOrder, approalPerson and approvalStatusStr together describe the approval of this
     * order.
     */
    public boolean isApproalOrder;
    public String approalPerson;
    public String approvalStatusStr;
    /**
     * These three lists tie the order to its ticket, passenger and change-order models; the ticket
     * and passenger models are Serializable too.
     */
    public ArrayList<TrainOrderTicketModel> tickets;
    public ArrayList<TrainOrderPassengerModel> passengers;
    public ArrayList<TrainChangeOrders> changeOrders;
}
