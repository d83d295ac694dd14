/*
 * Holds one page of approval items plus the total, pending, approved and rejected counts. Gson
 * fills them from the ApprovalList, TotalCount, PendingCount, ThroughCount and RejectCount keys.
 */
package com.solberio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

public class ApprovalSearchResponse extends ResponseData {
    /**
     * 超标或行程变更列表
     */
    @SerializedName(value = "ApprovalList")
    @Expose
    public ArrayList<ApprovalItemModel> approvalList;

    /**
     * 记录总数
     */
    @SerializedName(value = "TotalCount")
    @Expose
    public int totalCount;
    /**
     * 待审核数(未处理数)
     */
    @SerializedName(value = "PendingCount")
    @Expose
    public int pendingCount;

    /**
     * 通过数
     */
    @SerializedName(value = "ThroughCount")
    @Expose
    public int throughCount;

    /**
     * 拒绝数
     */
    @SerializedName(value = "RejectCount")
    @Expose
    public int rejectCount;

    /**
     * Does nothing, so the list and the counts keep their values after this call.
     */
    @Override
    public void clearData() {

    }
}
