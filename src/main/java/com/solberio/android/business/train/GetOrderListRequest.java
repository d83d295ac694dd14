/*
 * Requests a page of train orders from "_1_1/GetOrdersList", filtered by date range, order status,
 * payment status and order id. The overrides mark it as a train request and return fixed caching
 * values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * The filters are Strings and are left out when null under Gson's default settings. page and
 * pageSize are ints that always go out: for example Page 1 and PageSize 20 when set that way, or 0
 * and 0 when never set.
 */
public class GetOrderListRequest extends RequestData {

    /**
     * 起始日期
     */
    @Expose
    @SerializedName("StartDate")
    public String startDate;
    /**
     * 截止日期
     */
    @Expose
    @SerializedName("EndDate")
    public String endDate;
    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public String status;
    /**
     * 支付状态
     */
    @Expose
    @SerializedName("PayStatus")
    public String payStatus;
    /**
     * 订单ID
     */
    @Expose
    @SerializedName("ID")
    public String id;
    /**
     * 页数
     */
    @Expose
    @SerializedName("Page")
    public int page;
    /**
     * 每页显示个数
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetOrdersList";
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
