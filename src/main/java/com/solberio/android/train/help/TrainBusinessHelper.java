/*
 * Static entry points for the train booking flows: searching trains by number or route, querying
 * remaining tickets, submitting and cancelling orders, listing orders, partial refunds, and the
 * change-order steps. Each Observable method builds a fresh TrainAPI and returns that object's
 * Observable for the given request unchanged, so no state is shared between calls. Subscribing,
 * threading and error handling are left to the caller. The one callback variant reuses the
 * Observable path and passes its result through RxResult.
 */
package com.solberio.android.train.help;

import com.solberio.android.business.train.AddNewOrderRequest;
import com.solberio.android.business.train.AddNewOrderResponse;
import com.solberio.android.business.train.ApplyChangeOrderRequest;
import com.solberio.android.business.train.ApplyChangeOrderResponse;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderResponse;
import com.solberio.android.business.train.CancelOrderRequest;
import com.solberio.android.business.train.CancelOrderResponse;
import com.solberio.android.business.train.ChangeOrderListRequest;
import com.solberio.android.business.train.ChangeOrderListResponse;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.ConfirmChangeOrderResponse;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.business.train.GetChangeOrderByIdResponse;
import com.solberio.android.business.train.GetNotTravelOrdersRequest;
import com.solberio.android.business.train.GetOrderListRequest;
import com.solberio.android.business.train.GetOrderListResponse;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.business.train.GetTripOrdersRequest;
import com.solberio.android.business.train.GetTripOrdersResponse;
import com.solberio.android.business.train.PartRefundRequest;
import com.solberio.android.business.train.PartRefundResponse;
import com.solberio.android.business.train.PortionRefundRequest;
import com.solberio.android.business.train.PortionRefundResponse;
import com.solberio.android.business.train.RemainTicketItem;
import com.solberio.android.business.train.RemainingTicketsRequest;
import com.solberio.android.business.train.SearchCheciRequest;
import com.solberio.android.business.train.SearchCheciResponse;
import com.solberio.android.business.train.SearchTrainRequest;
import com.solberio.android.business.train.SearchTrainResponse;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.RxResult;
import com.solberio.android.http.TrainAPI;

import java.util.ArrayList;

import rx.Observable;

public class TrainBusinessHelper {

    /**
     * Building a new TrainAPI per call keeps the helper stateless; every Observable method below
     * repeats this pattern, so a change to how TrainAPI is built must be made in each.
     */
    public static Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.searchCheci(request);
    }

    public static Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.submitOrder(request);
    }

    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.cancelOrder(request);
    }

    /**
     * Answers with GetTrainOrdersResponse, the same type as queryTrainOrders, so both order
     * queries can feed the same response handling.
     */
    public static Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryNotTravelOrders(request);
    }

    public static Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.getTripOrders(request);
    }

    public static Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainOrders(request);
    }

    /** queryTrainOrders with its outcome handed to a ResponseCallback. */
    public static void queryTrainlOrders(GetTrainOrdersRequest request, ResponseCallback<GetTrainOrdersResponse> callback) {
        // Gets its Observable from queryTrainOrders rather than its own TrainAPI, so the callback
        // and Observable paths send the same request; RxResult.deliver decides how the outcome
        // reaches the callback.
        RxResult.deliver(queryTrainOrders(request), callback);
    }

    /**
     * This is one of two refund calls: it takes a PortionRefundRequest, while submitPartRefund
     * below takes a PartRefundRequest, and the two are not interchangeable.
     */
    public static Observable<PortionRefundResponse> submitPortionRefund(PortionRefundRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.submitPortionRefund(request);
    }

    public static Observable<PartRefundResponse> submitPartRefund(PartRefundRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.submitPartRefund(request);
    }

    /**
     * Emits the ticket items as a bare ArrayList rather than inside a response wrapper, so callers
     * read the list directly.
     */
    public static Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainRemainingTickets(request);
    }

    public static Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainList(request);
    }

    public static Observable<GetOrderListResponse> getOrderList(GetOrderListRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.getOrderList(request);
    }

    /**
     * Each change-order call from here on maps to its own TrainAPI method with distinct request
     * and response types; none checks or carries state from another, so any sequencing between
     * apply, confirm and cancel rests with the caller and the server.
     */
    public static Observable<ApplyChangeOrderResponse> applyChangeOrder(ApplyChangeOrderRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.applyChangeOrder(request);
    }

    public static Observable<ConfirmChangeOrderResponse> confirmChangeOrder(ConfirmChangeOrderRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.confirmChangeOrder(request);
    }

    public static Observable<CancelChangeOrderResponse> cancelChangeOrder(CancelChangeOrderRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.cancelChangeOrder(request);
    }

    public static Observable<ChangeOrderListResponse> changeOrderList(ChangeOrderListRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.changeOrderList(request);
    }

    /**
     * Fetches one change order through its id-based request, separate from changeOrderList, which
     * returns a ChangeOrderListResponse.
     */
    public static Observable<GetChangeOrderByIdResponse> getChangeOrderByChangeOrderId(GetChangeOrderByIdRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.getChangeOrderByChangeOrderId(request);
    }
}
