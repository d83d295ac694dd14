/*
 * Requests one page of orders from "_1_1/GetNotTravelOrders", given a page number and a page size.
 * The overrides mark it as a train request with fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * Both fields are ints, so they are always sent. A request built without setting them asks for
 * page 0 with a page size of 0.
 */
public class GetNotTravelOrdersRequest extends RequestData {
    /**
     * 页数
     */
    @SerializedName("Page")
    @Expose()
    public int page;
    /**
     * 每页显示数量
     */
    @SerializedName("PageSize")
    @Expose()
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNotTravelOrders";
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
