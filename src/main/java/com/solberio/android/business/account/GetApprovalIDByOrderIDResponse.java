package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

/** orderResult is the approval's id as text (or a text holding "Error"). */
public class GetApprovalIDByOrderIDResponse extends ResponseData {
    public String orderResult;
}
