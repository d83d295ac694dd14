/*
 * Reads the ChangeOrders array, in which each DataList element holds its own Items list.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

public class ChangeOrderListResponse extends ResponseData {

    /**
     * Reach a single record as dataList.get(i).changeItems.get(j).
     */
    @Expose
    @SerializedName("ChangeOrders")
    public ArrayList<DataList> dataList;
}
