/*
 * One refund record: its creation date and status as display text, its items and a remark.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundModel implements Serializable {

    public String createDateStr;
    public ArrayList<RefundItem> refundItems;
    public String refundStatusStr;
    public String remark;
}
