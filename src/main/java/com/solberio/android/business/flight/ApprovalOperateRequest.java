/*
 * Carries one approval decision: the approver's UID, the approval id, pass or reject, and the
 * reject reason and remark. Its getUrl asks URLHelper for the flight-model ApprovalOperate URL.
 */
package com.solberio.android.business.flight;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class ApprovalOperateRequest extends RequestData {

    public String approvalPersonUID;
    public String approvalID;
    /** 1 pass, 2 reject. */
    public int operationType;
    public String rejectReason;
    public String rejectRemark;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("ApprovalOperate", URLHelper.FLIGHT_MODEL);
    }
}
