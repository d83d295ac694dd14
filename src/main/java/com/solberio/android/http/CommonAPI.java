/*
 * Each method sends one request through RxResult.post, which serializes it into a JSON multipart
 * post. That post returns an Observable emitting the reply only when its result is "0", delivered
 * on the main thread. Most paths sit under the common_1_1/ prefix, while the business-district
 * lookup goes to a hotel_1_1/ path and the app-version call to the address held in
 * UserService.API_COMM_APP_VERSION. The callback overloads subscribe to the same Observable
 * through RxResult.deliver, so they get either the server's error code or the parse-failure code
 * from HttpErrorInfo. No state is kept between calls.
 */
package com.solberio.android.http;

import com.solberio.android.business.account.GetNewFlightCityListResponse;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewHotelCityListResponse;
import com.solberio.android.business.account.GetNewTrainCityListResponse;
import com.solberio.android.business.account.GetUserAccountSupportRequest;
import com.solberio.android.business.account.GetUserAccountSupportResponse;
import com.solberio.android.business.comm.AnnouncementContext;
import com.solberio.android.business.comm.CheckApprovalRequest;
import com.solberio.android.business.comm.CheckApprovalResponse;
import com.solberio.android.business.comm.GetAppVersionRequest;
import com.solberio.android.business.comm.GetAppVersionResponse;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solberio.android.business.comm.GetCorpDeptsLisByUidtRequest;
import com.solberio.android.business.comm.GetCostCenterListRequest;
import com.solberio.android.business.comm.GetCostCenterListResponse;
import com.solberio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.solberio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.solberio.android.business.comm.ShowAnnouncementRequest;
import com.solberio.android.business.comm.ShowAnnouncementResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * The common calls (app version, announcements, city lists, cost centres, approvals check), in an
 * Rx form and, for the first three, a ResponseCallback form.
 */
public class CommonAPI {

    /**
     * Relative to SolberioApplication.URL, which RetrofitClient resolves every path against; the
     * trailing slash lets an interface name be appended directly.
     */
    private static final String COMMON = "common_1_1/";

    public Observable<GetAppVersionResponse> getAppVersion(GetAppVersionRequest request) {
        // The request is turned into JSON here, when the method is called, so later changes to its
        // fields are not sent; the HTTP call itself starts only when the Observable is subscribed,
        // and each subscription sends it again.
        return RxResult.post(UserService.API_COMM_APP_VERSION, request, GetAppVersionResponse.class);
    }

    public void getAppVersion(GetAppVersionRequest request, ResponseCallback<GetAppVersionResponse> callback) {
        // Subscribes at once: success reaches onSuccess, and any failure becomes onFailure with
        // the server's code or HttpErrorInfo's parse-failure code.
        RxResult.deliver(getAppVersion(request), callback);
    }

    public Observable<GetBusinessAndDistinctByNameResponse> getBussDisName(GetBusinessAndDistinctByNameRequest request) {
        // Path outside the common_1_1/ prefix, still resolved against the same base URL.
        return RxResult.post("hotel_1_1/GetBusinessAndDistinctByName/api/", request, GetBusinessAndDistinctByNameResponse.class);
    }

    public void getBussDisName(GetBusinessAndDistinctByNameRequest request, ResponseCallback<GetBusinessAndDistinctByNameResponse> callback) {
        RxResult.deliver(getBussDisName(request), callback);
    }

    /**
     * Shared by both showAnnouncement forms so the endpoint and reply type are defined once.
     */
    private Observable<ShowAnnouncementResponse> announcements(ShowAnnouncementRequest request) {
        return RxResult.post(COMMON + "ShowAnnouncement/api/", request, ShowAnnouncementResponse.class);
    }

    public Observable<ArrayList<AnnouncementContext>> showAnnouncement(ShowAnnouncementRequest request) {
        return announcements(request).map(new Func1<ShowAnnouncementResponse, ArrayList<AnnouncementContext>>() {
            @Override
            public ArrayList<AnnouncementContext> call(ShowAnnouncementResponse response) {
                // Drops the envelope fields of a successful reply and emits whatever corpAnns
                // holds, null included.
                return response.corpAnns;
            }
        });
    }

    /**
     * Unlike the Rx form, the callback receives the whole reply rather than just corpAnns.
     */
    public void showAnnouncement(ShowAnnouncementRequest request, ResponseCallback<ShowAnnouncementResponse> callback) {
        RxResult.deliver(announcements(request), callback);
    }

    public Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfoRequest(GetPublicCorpCostCenterInfoRequest request) {
        return RxResult.post(COMMON + "GetPublicCorpCostCenterInfo/api/", request, GetPublicCorpCostCenterInfoResponse.class);
    }

    /**
     * Reads the reply into the same type as the cost-centre info call, so department lists arrive
     * as GetPublicCorpCostCenterInfoResponse.
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUID(GetCorpDeptsLisByUidtRequest request) {
        return RxResult.post(COMMON + "GetCorpDeptsListByUID/api/", request, GetPublicCorpCostCenterInfoResponse.class);
    }

    /**
     * Takes the cost-centre info request type as well; only the path differs from
     * getPublicCorpCostCenterInfoRequest.
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(GetPublicCorpCostCenterInfoRequest request) {
        return RxResult.post(COMMON + "GetCorpDeptsListByDept/api/", request, GetPublicCorpCostCenterInfoResponse.class);
    }

    public Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request) {
        return RxResult.post(COMMON + "GetCostCenterList/api/", request, GetCostCenterListResponse.class);
    }

    public Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest request) {
        return RxResult.post(COMMON + "CheckApproval/api/", request, CheckApprovalResponse.class);
    }

    public Observable<GetUserAccountSupportResponse> checkFunction(GetUserAccountSupportRequest request) {
        return RxResult.post(COMMON + "GetUserAccountSupport/api/", request, GetUserAccountSupportResponse.class);
    }

    /**
     * The three city-list calls share one request type and differ only in path and reply type.
     */
    public Observable<GetNewTrainCityListResponse> getNewTrainCityList(GetNewGetCityListRequest request) {
        return RxResult.post(COMMON + "GetNewTrainCityList/api/", request, GetNewTrainCityListResponse.class);
    }

    public Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest request) {
        return RxResult.post(COMMON + "GetNewHotelCityList/api/", request, GetNewHotelCityListResponse.class);
    }

    public Observable<GetNewFlightCityListResponse> getNewFlightCityList(GetNewGetCityListRequest request) {
        return RxResult.post(COMMON + "GetNewFlightCityList/api/", request, GetNewFlightCityListResponse.class);
    }
}
