package com.solberio.android.business.taxi;

import com.google.gson.annotations.SerializedName;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * One taxi order by its id, signed as the other taxi calls are.
 */
public class GetTaxiOrderDetailRequest extends RequestData {

    @SerializedName("order_id")
    public String orderId;
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;
    public String sig;

    @Override
    public String getUrl() {
        return URLHelper.getUrlBySolbeRioTaxi("OrderDetail");
    }
}
