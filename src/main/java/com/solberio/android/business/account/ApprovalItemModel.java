package com.solberio.android.business.account;

import java.io.Serializable;

public class ApprovalItemModel implements Serializable {

    public String approvalID;
    public String orderId;
    /** 1 flight, 2 hotel, 3 train. */
    public int orderType;
    public String applyUserName;
    /** 1 waiting, 2 passed, 3 rejected. */
    public int approvalStatus;
    /** "yyyy-MM-dd HH:mm" */
    public String createTime;
    /** What is travelled, e.g. "北京-上海 CA1501 2026-12-20". */
    public String travelInfo;
    public float amount;
    public String violationReason;
    public String rejectReason;
    public String rejectRemark;
}
