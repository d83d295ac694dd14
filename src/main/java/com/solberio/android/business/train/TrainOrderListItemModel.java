package com.solberio.android.business.train;

import java.io.Serializable;
import java.util.ArrayList;

/** One order of GetOrdersList. */
public class TrainOrderListItemModel implements Serializable {
    public String Id;
    public int status;
    public String amount;
    public String createTime;
    public ArrayList<TrainOrderTicketModel> tickets;
    public String persons;
    /** What the order is paid with (NewCheckOrderForPay). */
    public String payString;
}
