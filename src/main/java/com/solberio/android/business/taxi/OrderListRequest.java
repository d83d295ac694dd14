/*
 * Asks the taxi endpoint's OrderList for one page of a customer's orders, filtered by pay status.
 * Gson sends each field under its snake_case SerializedName, and sig carries the request
 * signature.
 */
package com.solberio.android.business.taxi;

import com.google.gson.annotations.SerializedName;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class OrderListRequest extends RequestData {

    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;
    @SerializedName("order_pay_status")
    public int orderPayStatus;
    @SerializedName("page_index")
    public int pageIndex;
    @SerializedName("page_size")
    public int pageSize;
    public String sig;

    @Override
    public String getUrl() {
        return URLHelper.getUrlBySolbeRioTaxi("OrderList");
    }
}
