package com.solberio.android.taxi.help;

import com.google.gson.Gson;
import com.solberio.android.business.taxi.GetAirportResponse;
import com.solberio.android.business.taxi.GetCityCarRequest;
import com.solberio.android.business.taxi.GetCityCarResponse;
import com.solberio.android.business.taxi.GetFlightDynamicResponse;
import com.solberio.android.business.taxi.OrderListRequest;
import com.solberio.android.business.taxi.OrderListResponse;
import com.solberio.android.business.taxi.OrderNewListResponse;
import com.solberio.android.business.taxi.GetTaxiTypeResponse;
import com.solberio.android.business.taxi.GetTaxiOrderDetailRequest;
import com.solberio.android.business.taxi.GetTaxiOrderDetailResponse;
import com.solberio.android.business.taxi.PlaceOrderSolberioRequest;
import com.solberio.android.business.taxi.PlaceOrderSolberioResponse;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.http.RxResult;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;

/**
 * The taxi calls: an Rx form, or a callback form where callers wait on a ResponseCallback. None
 * takes an Activity.
 */
public class TaxiBusinessHelper {

    /** The DiDi cities (taxi_1_1/GetCityCar). */
    public static void queryDiDiCity(GetCityCarRequest request, ResponseCallback<GetCityCarResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, GetCityCarResponse.class), callback);
    }

    /** The user's taxi orders in one pay status (taxi_1_1/OrderList). */
    public static void queryTaxiOrderList(OrderListRequest request, ResponseCallback<OrderListResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, OrderListResponse.class), callback);
    }

    /** The same list in the newer shape (taxi_1_1/OrderNewList). */
    public static Observable<OrderNewListResponse> queryTaxiOrderNewList(OrderListRequest request) {
        return RxResult.post(URLHelper.getUrlBySolbeRioTaxi("OrderNewList"), request, OrderNewListResponse.class);
    }

    /** One of the user's taxi orders by its id (taxi_1_1/OrderDetail). */
    public static void queryTaxiOrderDetail(GetTaxiOrderDetailRequest request, ResponseCallback<GetTaxiOrderDetailResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, GetTaxiOrderDetailResponse.class), callback);
    }

    /** The partner's airports (appkey, sig). */
    public static void queryYihaoAirPort(Map<String, String> map, ResponseCallback<GetAirportResponse> callback) {
        RxResult.deliver(postForm(URLHelper.getInstance().getUrlByTaxi("/yhzc/airport"), map, GetAirportResponse.class), callback);
    }

    /** The partner's car types with estimated fares for a ride (city_id, start_loc, dest_loc, order_time, ...). */
    public static void queryYihaoEstFee(Map<String, String> map, ResponseCallback<GetTaxiTypeResponse> callback) {
        RxResult.deliver(postForm(URLHelper.getInstance().getUrlByTaxi("/yhzc/estFee"), map, GetTaxiTypeResponse.class), callback);
    }

    /** The partner's flight lookup for an airport pick-up (appkey, flight_date, flight_no, sig). */
    public static void queryYihaoFlight(Map<String, String> map, ResponseCallback<GetFlightDynamicResponse> callback) {
        RxResult.deliver(postForm(URLHelper.getInstance().getUrlByTaxi("/yhzc/flight"), map, GetFlightDynamicResponse.class), callback);
    }

    /** Places a ride (taxi_1_1/PlaceOrder). */
    public static void submitTaxiOrder(PlaceOrderSolberioRequest request, ResponseCallback<PlaceOrderSolberioResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, PlaceOrderSolberioResponse.class), callback);
    }

    /** The partner's calls take their parameters as plain form fields, not as a "Json" field. */
    private static <T extends ResponseData> Observable<T> postForm(final String url, final Map<String, String> map,
                                                                   final Class<T> type) {
        return RxResult.of(Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> field : map.entrySet()) {
                    form.add(field.getKey(), field.getValue());
                }
                Request request = new Request.Builder().url(url).post(form.build()).build();
                return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), type);
            }
        }));
    }
}
