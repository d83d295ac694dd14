/*
 * Queries "_1_2/ChangeOrderList" for change orders, filtered by user, change status, creation-date
 * range, order id and source. The overrides mark it as a train request with fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * ChangeStatus is an int, so it is always sent, as 0 when never set. The String filters are
 * omitted when left null under Gson's default settings.
 */
public class ChangeOrderListRequest extends RequestData {
    /**
     * UID
     */
    @Expose
    @SerializedName("UID")
    public String UID;

    /**
     * 改签状态
     */
    @Expose
    @SerializedName("ChangeStatus")
    public int ChangeStatus;

    /**
     * 创建日期始
     */
    @Expose
    @SerializedName("CreateDateBegin")
    public String CreateDateBegin;

    /**
     * OrderID
     */
    @Expose
    @SerializedName("OrderId")
    public String OrderId;

    /**
     * 创建日期止
     */
    @Expose
    @SerializedName("CreateDateEnd")
    public String CreateDateEnd;

    /**
     * SourceID
     */
    @Expose
    @SerializedName("SourceID")
    public String SourceID;





    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ChangeOrderList";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
