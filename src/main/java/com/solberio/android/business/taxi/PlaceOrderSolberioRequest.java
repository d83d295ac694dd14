package com.solberio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

import java.util.ArrayList;

/**
 * 专车下单请求. Keys are snake_case like OrderDissentRequest's; sig signs the same keys in ascending
 * order (see TaxiPickAirportActivity.submitOrder).
 */
public class PlaceOrderSolberioRequest extends RequestData {

    @SerializedName("actual_user_name")
    @Expose
    public String actualUserName;

    @SerializedName("actual_user_phone")
    @Expose
    public String actualUserPhone;

    @SerializedName("city_id")
    @Expose
    public int cityId;

    @SerializedName("start_loc")
    @Expose
    public String startLoc;

    @SerializedName("dest_loc")
    @Expose
    public String destLoc;

    @SerializedName("order_time")
    @Expose
    public String orderTime;

    /** 1 现在用车, 2 预约用车 */
    @SerializedName("order_type")
    @Expose
    public int orderType;

    @SerializedName("tp_customer_phone")
    @Expose
    public String tpCustomerPhone;

    /**
     * Cost center id and name travel together as two strings.
     */
    @SerializedName("cost_center_id")
    @Expose
    public String costCenterId;

    @SerializedName("cost_center_name")
    @Expose
    public String costCenterName;

    /**
     * The flight, departure and arrival codes are sent as strings next to the route fields.
     */
    @SerializedName("flight_code")
    @Expose
    public String flightCode;

    @SerializedName("depart_code")
    @Expose
    public String departCode;

    @SerializedName("arrive_code")
    @Expose
    public String arriveCode;

    /** 所选车型 */
    @SerializedName("products")
    @Expose
    public ArrayList<TaxiProductModel> products;

    /** 1 公司支付, 2 个人支付 */
    @SerializedName("pay_type")
    @Expose
    public int payType;

    /** 1 因公, 2 因私 */
    @SerializedName("expense_type")
    @Expose
    public int expenseType;

    /**
     * Compute sig only after every other field is set, since it signs their values. Changing any
     * field afterwards leaves a stale signature.
     */
    @SerializedName("sig")
    @Expose
    public String sig;

    /**
     * Builds the endpoint through the taxi URL helper with the method name PlaceOrder.
     */
    @Override
    public String getUrl() {
        return URLHelper.getUrlBySolbeRioTaxi("PlaceOrder");
    }
}
