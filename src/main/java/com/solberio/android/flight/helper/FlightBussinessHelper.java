package com.solberio.android.flight.helper;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.business.flight.GetAPIChangeRuleResponse;
import com.solberio.android.business.flight.GetAPIChangeRuleRequest;
import com.solberio.android.business.flight.SearchChangeFlightResponse;
import com.solberio.android.business.flight.SearchChangeFlightRequest;
import com.solberio.android.business.flight.GetFlightOrderShortListResponse;
import com.solberio.android.business.flight.GetRejectReasonResponse;
import com.solberio.android.business.flight.GetRejectReasonRequest;
import com.solberio.android.business.flight.ApprovalOperateResponse;
import com.solberio.android.business.flight.ApprovalOperateRequest;
import com.solberio.android.business.flight.ApprovalSearchRequest;
import com.solberio.android.business.flight.ApprovalSearchResponse;
import com.solberio.android.business.flight.GetFlightOrderListRequest;
import com.solberio.android.business.flight.GetFlightOrderListResponse;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.RxResult;

import rx.Observable;

/**
 * The flight calls, each posted to its request's getUrl(): an Rx form and, where callers wait on a
 * ResponseCallback, a callback form.
 */
public class FlightBussinessHelper {

    public static void approvalSearch(ApprovalSearchRequest request, ResponseCallback<ApprovalSearchResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, ApprovalSearchResponse.class), callback);
    }

    public static Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {
        return RxResult.post(request.getUrl(), request, GetFlightOrderListResponse.class);
    }

    public static void getFlightOrderList(GetFlightOrderListRequest request, ResponseCallback<GetFlightOrderListResponse> callback) {
        RxResult.deliver(getFlightOrderList(request), callback);
    }

    /** Passes or rejects an approval (flight_1_1/ApprovalOperate). */
    public static void approvalOperate(ApprovalOperateRequest request, ResponseCallback<ApprovalOperateResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, ApprovalOperateResponse.class), callback);
    }

    /** The reasons an approver may pick when rejecting (flight_1_1/GetRejectReason). */
    public static void getRejectReason(GetRejectReasonRequest request, ResponseCallback<GetRejectReasonResponse> callback) {
        RxResult.deliver(RxResult.post(request.getUrl(), request, GetRejectReasonResponse.class), callback);
    }

    /** The short form of the flight order list (flight_1_1/GetFlightOrderShortList). */
    public static Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(GetFlightOrderListRequest request) {
        return RxResult.post(URLHelper.getUrlByMethodName("GetFlightOrderShortList", URLHelper.FLIGHT_MODEL), request,
                GetFlightOrderShortListResponse.class);
    }

    /** The flights an order can be changed to on a day (flight_1_1/SearchChangeFlight). */
    public static Observable<SearchChangeFlightResponse> searchChangeFlight(SearchChangeFlightRequest request) {
        return RxResult.post(request.getUrl(), request, SearchChangeFlightResponse.class);
    }

    /** The refund and change rules of a cabin (flight_1_1/GetAPIChangeRule). */
    public static Observable<GetAPIChangeRuleResponse> getChangeRule(GetAPIChangeRuleRequest request) {
        return RxResult.post(request.getUrl(), request, GetAPIChangeRuleResponse.class);
    }
}
