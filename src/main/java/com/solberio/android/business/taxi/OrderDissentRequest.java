/*
 * Sends a rating decision on a taxi order, each value under a snake_case JSON key. The values are
 * the order id as a long, the provider-side passenger phone, a dissent code and a signature. The
 * dissent code is 1 to rate, 2 to refuse to rate and 3 to reject this rating.
 */
package com.solberio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * 服务评价请求
 */
public class OrderDissentRequest extends RequestData {

    /**
     * 服务提供商旅客电话
     */
    @SerializedName(value = "tp_customer_phone")
    @Expose
    public String tpCustomerPhone ;

    /**
     * 订单id
     */
    @SerializedName(value = "order_id")
    @Expose
    public long orderId;

    /**
     *  是否异议，1评价、2拒评、3不接受该条评价
     */
    @SerializedName(value = "dissent")
    @Expose
    public int dissent;

    /**
     * 签名
     */
    @SerializedName(value = "sig")
    @Expose
    public String sig;

    @Override
    public String getUrl() {
        // Uses getUrlBySolbeRioTaxi, which takes only the method name and no module.
        return URLHelper.getUrlBySolbeRioTaxi("OrderDissent");
    }
}
