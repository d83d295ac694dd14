package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

/** An approval: the order it is for, who asked, who approves, its state and remark. */
public class GetApprovalInfoResponse extends ResponseData {
    public int approvalId;
    public String orderId;
    public String applyPerson;
    public String approvalPerson;
    public String approvalStatusStr;
    public String approvalRemark;
}
