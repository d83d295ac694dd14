/*
 * Reads one page of the order list: the total page count, the total record count and the order
 * items as TrainOrderListItemModel objects.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

import java.util.List;

public class GetOrderListResponse extends ResponseData {
    /**
     * 总页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;
    /**
     * 总记录数
     */
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
    /**
     * 订单集合
     */
    @Expose
    @SerializedName("Items")
    public List<TrainOrderListItemModel> items;
}
