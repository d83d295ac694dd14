/*
 * Static pass-through layer between callers and the two HTTP API classes. Each method creates a
 * fresh CommonAPI or AccountAPI instance, hands it the request, and returns that API's rx
 * Observable unchanged. The class has no fields, so calls share no state and can happen in any
 * order; subscribing, threading and error handling are left to whoever receives the Observable.
 * Only getAppVersion builds its own request, from a channel string; every other method forwards a
 * request object the caller has already filled in. CommonAPI serves version, announcement,
 * organisation, approval-check and city-list lookups, while AccountAPI serves approvals, payment,
 * SMS, upload and order lists.
 */
package com.solberio.android.common.helper;

import com.solberio.android.business.account.ApprovedApprovalRequest;
import com.solberio.android.business.account.ApprovedApprovalResponse;
import com.solberio.android.business.account.ChangePaymentPwdRequest;
import com.solberio.android.business.account.ChangePaymentPwdResponse;
import com.solberio.android.business.account.CheckPayPwdRequest;
import com.solberio.android.business.account.CheckPayPwdResponse;
import com.solberio.android.business.account.ForwardingApprovalRequest;
import com.solberio.android.business.account.ForwardingApprovalResponse;
import com.solberio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.solberio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.solberio.android.business.account.GetApprovalInfoRequest;
import com.solberio.android.business.account.GetApprovalInfoResponse;
import com.solberio.android.business.account.GetApprovalListRequest;
import com.solberio.android.business.account.GetApprovalListResponse;
import com.solberio.android.business.account.GetCorpNoteToolTipRequest;
import com.solberio.android.business.account.GetCorpNoteToolTipResponse;
import com.solberio.android.business.account.GetCorpRegImageCodeRequest;
import com.solberio.android.business.account.GetCorpRegImageCodeResponse;
import com.solberio.android.business.account.GetNewFlightCityListResponse;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewHotelCityListResponse;
import com.solberio.android.business.account.GetNewTrainCityListResponse;
import com.solberio.android.business.account.GetOperatedApprovalListRequest;
import com.solberio.android.business.account.GetOperatedApprovalListResponse;
import com.solberio.android.business.account.GetPaymentMethodRequest;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.account.GetSmsCodeRequest;
import com.solberio.android.business.account.GetSmsCodeResponse;
import com.solberio.android.business.account.GetSourceModeRequest;
import com.solberio.android.business.account.GetSourceModeResponse;
import com.solberio.android.business.account.GetUserAccountSupportRequest;
import com.solberio.android.business.account.GetUserAccountSupportResponse;
import com.solberio.android.business.account.MobileDirectPayRequest;
import com.solberio.android.business.account.MobileDirectPayResponse;
import com.solberio.android.business.account.NewGetAllOrdersListRequest;
import com.solberio.android.business.account.NewGetAllOrdersListResponse;
import com.solberio.android.business.account.NewGetTripOrdersListRequest;
import com.solberio.android.business.account.NewGetTripOrdersListResponse;
import com.solberio.android.business.account.TurnDownApprovalRequest;
import com.solberio.android.business.account.TurnDownApprovalResponse;
import com.solberio.android.business.account.UploadRefundCertificateRequest;
import com.solberio.android.business.account.UploadRefundCertificateResponse;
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
import com.solberio.android.http.AccountAPI;
import com.solberio.android.http.CommonAPI;

import java.util.ArrayList;

import okhttp3.RequestBody;

import rx.Observable;

public class CommonBusinessHelper {

    /**
     * This is the only method that builds its own request: it copies the channel string into a new
     * GetAppVersionRequest, so callers never handle the request type, and a null channel is passed
     * through as is.
     */
    public static Observable<GetAppVersionResponse> getAppVersion(String channel) {
        GetAppVersionRequest getAppVersionRequest = new GetAppVersionRequest();
        getAppVersionRequest.channel = channel;
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.getAppVersion(getAppVersionRequest);
    }

    public static Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName(GetBusinessAndDistinctByNameRequest request){

        CommonAPI commonAPI = new CommonAPI();

        return commonAPI.getBussDisName(request);
    }

    /**
     * Unlike the other lookups, the Observable emits a plain ArrayList of AnnouncementContext
     * rather than a response wrapper, so callers get the list directly.
     */
    public static Observable<ArrayList<AnnouncementContext>>  showAnnouncement(ShowAnnouncementRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.showAnnouncement(request);
    }

    /**
     * Both this tooltip lookup and getSourceMode take account-package requests and go through
     * AccountAPI, although they sit among the CommonAPI lookups.
     */
    public static Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest request){
        AccountAPI accountAPI = new AccountAPI();
        return accountAPI.getCorpNoteToolTip(request);
    }

    public static Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest request){

        AccountAPI accountAPI = new AccountAPI();
        return accountAPI.getSourceMode(request);
    }

    /**
     * This method, getCorpDeptsListByUID and getCorpDeptsListByDept all emit
     * GetPublicCorpCostCenterInfoResponse, so one handler can process the result whichever lookup
     * was used; this one and getCorpDeptsListByDept even take the same request type and differ
     * only in the CommonAPI method called.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfoRequest(GetPublicCorpCostCenterInfoRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.getPublicCorpCostCenterInfoRequest(request);

    }

    /**
     * Looks departments up through its own request type, yet the result type matches the other two
     * department and cost-centre lookups.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUID(GetCorpDeptsLisByUidtRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.getCorpDeptsListByUID(request);

    }

    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(GetPublicCorpCostCenterInfoRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.getCorpDeptsListByDept(request);

    }

    public static Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.getCostCenterList(request);
    }

    /**
     * The approval check goes through CommonAPI, while the approval workflow methods further down
     * all use AccountAPI.
     */
    public static Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.checkApproval(request);
    }


    /**
     * The request type comes from the account package, yet the call goes through CommonAPI; the
     * method name checkFunction differs from both the request and response names, so trace callers
     * by either.
     */
    public static Observable<GetUserAccountSupportResponse> checkFunction(GetUserAccountSupportRequest request){
        CommonAPI commonAPI = new CommonAPI();
        return commonAPI.checkFunction(request);
    }


    /**
     * The approval methods from here to getApprovalIDByOrderID each create their own AccountAPI,
     * so no instance state links listing, viewing, approving, turning down or forwarding; any
     * order between these steps has to be kept by the caller.
     */
    public static Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.getApprovalInfo(request);
    }

    public static Observable<GetApprovalListResponse> getApprovalList(GetApprovalListRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.getApprovalList(request);

    }

    public static Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(GetOperatedApprovalListRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.getOperatedApprovalList(request);
    }

    public static Observable<ApprovedApprovalResponse> approvedApproval(ApprovedApprovalRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.approvedApproval(request);

    }

    public static Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.turnDownApproval(request);
    }

    public static Observable<ForwardingApprovalResponse> forwardingApproval(ForwardingApprovalRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.forwardingApproval(request);
    }

    public static Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(GetApprovalIDByOrderIDRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.getApprovalIDByOrderID(request);
    }


    public static Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.getCorpRegImageCode(request);
    }

    /**
     * The payment methods getPayWay, doPay, checkPayPassword, getSMSCode and changePayPwd are
     * independent wrappers; nothing here enforces fetching the payment way, verifying the password
     * or getting an SMS code before paying or changing the password.
     */
    public static Observable<GetPaymentMethodResponse> getPayWay(GetPaymentMethodRequest request){
        AccountAPI acountAPI = new AccountAPI();

        return acountAPI.getPayWay(request);
    }

    public static Observable<MobileDirectPayResponse> doPay(MobileDirectPayRequest request){

        AccountAPI acountAPI = new AccountAPI();
        return acountAPI.doPay(request);
    }

    public static Observable<CheckPayPwdResponse> checkPayPassword(CheckPayPwdRequest request){

        AccountAPI acountAPI = new AccountAPI();

        return acountAPI.checkPayPassword(request);
    }

    public static Observable<GetSmsCodeResponse> getSMSCode(GetSmsCodeRequest request){

        AccountAPI acountAPI = new AccountAPI();

        return acountAPI.getSMSCode(request);
    }

    public static Observable<ChangePaymentPwdResponse> changePayPwd(ChangePaymentPwdRequest request){

        AccountAPI acountAPI = new AccountAPI();

        return acountAPI.changePayPwd(request);
    }

    /**
     * The three city-list methods share GetNewGetCityListRequest, so one request object can be
     * reused for train, hotel and flight, while each still returns its own response type.
     */
    public static Observable<GetNewTrainCityListResponse> getNewTrainCityList(GetNewGetCityListRequest request){

        CommonAPI commonAPI = new CommonAPI();

        return commonAPI.getNewTrainCityList(request);
    }

    public static Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest request){

        CommonAPI commonAPI = new CommonAPI();

        return commonAPI.getNewHotelCityList(request);
    }


    public static Observable<GetNewFlightCityListResponse> getNewFlightCityList(GetNewGetCityListRequest request){

        CommonAPI commonAPI = new CommonAPI();

        return commonAPI.getNewFlightCityList(request);
    }

    /**
     * This is the only method with two arguments: the file content travels as the OkHttp
     * RequestBody part, separate from the request fields, and both are handed to AccountAPI.upLoad
     * together.
     */
    public static Observable<UploadRefundCertificateResponse> upLoad(UploadRefundCertificateRequest request, RequestBody part){
        AccountAPI acountAPI = new AccountAPI();

        return acountAPI.upLoad(request,part);
    }

    /**
     * Both order-list methods use AccountAPI; the all-orders and trip-orders lists take distinct
     * request and response types, so one request cannot be reused for the other.
     */
    public static Observable<NewGetAllOrdersListResponse> getNewAllOrdersList(NewGetAllOrdersListRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return  acountAPI.getNewAllOrdersList(request);
    }

    public static Observable<NewGetTripOrdersListResponse> getTripOrdersList(NewGetTripOrdersListRequest request){
        AccountAPI acountAPI = new AccountAPI();
        return  acountAPI.getTripOrdersList(request);
    }
}
