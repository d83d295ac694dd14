/*
 * Carries the filters for a paged approval search: business type, approval status, approver UID,
 * page size and page index. The Gson annotations give the JSON key for each public field, and
 * getUrl supplies the endpoint. Expose only matters when Gson is built to exclude fields that lack
 * it.
 */
package com.solberio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * 审批搜索请求
 */
public class ApprovalSearchRequest extends RequestData {

    /**
     * 审批类型 1 为超标审批 2为行程变更审批
     */
    @SerializedName(value = "BusinessType")
    @Expose
    public int businessType;

    /**
     * 分页页面大小
     */
    @SerializedName(value = "PageSize")
    @Expose
    public int pageSize;

    /**
     * 审核状态 1为待审，2为通过，3为拒绝
     */
    @SerializedName(value = "ApprovalStatus")
    @Expose
    public String approvalStatus;

    /**
     * 分页使用参数，页索引
     */
    @SerializedName(value = "PageIndex")
    @Expose
    public int pageIndex;

    /**
     * 审批人UID
     */
    @SerializedName(value = "ApprovalPersonUID")
    @Expose
    public String approvalPersonUID;

    @Override
    public String getUrl() {
        // The endpoint is built from the method name ApprovalSearch together with FLIGHT_MODEL, so
        // both strings must match what the server exposes.
        return URLHelper.getUrlByMethodName("ApprovalSearch", URLHelper.FLIGHT_MODEL);
    }
}
