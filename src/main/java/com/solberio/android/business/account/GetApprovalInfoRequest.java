package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

/** User_1_5/GetApprovalInfo: one approval by its id. */
public class GetApprovalInfoRequest extends RequestData {
    public int approvalId;
}
