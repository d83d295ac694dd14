/*
 * Wraps each UserService call in RxResult.of, one public method per account, approval, payment,
 * upload or order endpoint. No method adds logic of its own: the request is passed unchanged to
 * the UserService method of the same name, and the reply type is that call's own. Nothing is
 * cached, so every call starts a fresh service call and builds a new Observable. Each AccountAPI
 * instance creates its own RetrofitClient.
 */
package com.solberio.android.http;

import com.solberio.android.business.account.ChangePasswordRequest;
import com.solberio.android.business.account.ChangePasswordResponse;
import com.solberio.android.business.account.ApprovedApprovalRequest;
import com.solberio.android.business.account.ApprovedApprovalResponse;
import com.solberio.android.business.account.ChangePaymentPwdRequest;
import com.solberio.android.business.account.ChangePaymentPwdResponse;
import com.solberio.android.business.account.CheckOrderCanPayRequest;
import com.solberio.android.business.account.CheckOrderCanPayResponse;
import com.solberio.android.business.account.CheckPayPwdRequest;
import com.solberio.android.business.account.CheckPayPwdResponse;
import com.solberio.android.business.account.CheckTokenRequest;
import com.solberio.android.business.account.CheckTokenResponse;
import com.solberio.android.business.account.ForwardingApprovalRequest;
import com.solberio.android.business.account.ForwardingApprovalResponse;
import com.solberio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.solberio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.solberio.android.business.account.GetApprovalInfoRequest;
import com.solberio.android.business.account.GetApprovalInfoResponse;
import com.solberio.android.business.account.GetApprovalListRequest;
import com.solberio.android.business.account.GetApprovalListResponse;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.GetCorpNoteToolTipRequest;
import com.solberio.android.business.account.GetCorpNoteToolTipResponse;
import com.solberio.android.business.account.GetCorpRegImageCodeRequest;
import com.solberio.android.business.account.GetCorpRegImageCodeResponse;
import com.solberio.android.business.account.GetOperatedApprovalListRequest;
import com.solberio.android.business.account.GetOperatedApprovalListResponse;
import com.solberio.android.business.account.GetPaymentMethodRequest;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.account.GetSmsCodeRequest;
import com.solberio.android.business.account.GetSmsCodeResponse;
import com.solberio.android.business.account.GetSourceModeRequest;
import com.solberio.android.business.account.GetSourceModeResponse;
import com.solberio.android.business.account.MobileDirectPayRequest;
import com.solberio.android.business.account.MobileDirectPayResponse;
import com.solberio.android.business.account.NewGetAllOrdersListRequest;
import com.solberio.android.business.account.NewGetAllOrdersListResponse;
import com.solberio.android.business.account.NewGetTripOrdersListRequest;
import com.solberio.android.business.account.NewGetTripOrdersListResponse;
import com.solberio.android.business.account.SavePassengerListRequest;
import com.solberio.android.business.account.SavePassengerListResponse;
import com.solberio.android.business.account.TurnDownApprovalRequest;
import com.solberio.android.business.account.TurnDownApprovalResponse;
import com.solberio.android.business.account.UploadRefundCertificateRequest;
import com.solberio.android.business.account.UploadRefundCertificateResponse;
import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.business.comm.LoginResponse;
import com.solberio.android.business.comm.RegisterClientRequest;
import com.solberio.android.business.comm.RegisterClientResponse;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Rx calls of UserService: each emits the reply when its result is "0" and fails otherwise.
 */
public class AccountAPI {

    /**
     * Built in the field initializer, so it is ready before any method runs.
     */
    private final UserService mUserService = new RetrofitClient().getUserService();

    public Observable<LoginResponse> login(LoginRequest request) {
        return RxResult.of(mUserService.login(request));
    }

    public Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
        return RxResult.of(mUserService.checkToken(request));
    }

    /**
     * The Java name differs from its types: getUserLoginInfo takes a UserInfoRequest and yields a
     * UserInfoResponse.
     */
    public Observable<UserInfoResponse> getUserLoginInfo(UserInfoRequest request) {
        return RxResult.of(mUserService.getUserLoginInfo(request));
    }

    public Observable<RegisterClientResponse> registerClient(RegisterClientRequest request) {
        return RxResult.of(mUserService.registerClient(request));
    }

    public Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        return RxResult.of(mUserService.getCorpCost(request));
    }

    public Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        return RxResult.of(mUserService.savePassengerList(request));
    }

    public Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
        return RxResult.of(mUserService.changePassword(request));
    }

    public Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest request) {
        return RxResult.of(mUserService.getCorpNoteToolTip(request));
    }

    public Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest request) {
        return RxResult.of(mUserService.getSourceMode(request));
    }

    /**
     * The approval calls that follow (info, list, operated list, approve, turn down, forward,
     * approval id by order id) share no state in this class, so any call order is up to the
     * caller.
     */
    public Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request) {
        return RxResult.of(mUserService.getApprovalInfo(request));
    }

    public Observable<GetApprovalListResponse> getApprovalList(GetApprovalListRequest request) {
        return RxResult.of(mUserService.getApprovalList(request));
    }

    public Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(GetOperatedApprovalListRequest request) {
        return RxResult.of(mUserService.getOperatedApprovalList(request));
    }

    public Observable<ApprovedApprovalResponse> approvedApproval(ApprovedApprovalRequest request) {
        return RxResult.of(mUserService.approvedApproval(request));
    }

    public Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request) {
        return RxResult.of(mUserService.turnDownApproval(request));
    }

    public Observable<ForwardingApprovalResponse> forwardingApproval(ForwardingApprovalRequest request) {
        return RxResult.of(mUserService.forwardingApproval(request));
    }

    public Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(GetApprovalIDByOrderIDRequest request) {
        return RxResult.of(mUserService.getApprovalIDByOrderID(request));
    }

    public Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request) {
        return RxResult.of(mUserService.getCorpRegImageCode(request));
    }

    /**
     * Naming differs here too: getPayWay uses the GetPaymentMethod request and response types, so
     * a search by either name finds it.
     */
    public Observable<GetPaymentMethodResponse> getPayWay(GetPaymentMethodRequest request) {
        return RxResult.of(mUserService.getPayWay(request));
    }

    /**
     * doPay pairs with MobileDirectPayRequest and MobileDirectPayResponse.
     */
    public Observable<MobileDirectPayResponse> doPay(MobileDirectPayRequest request) {
        return RxResult.of(mUserService.doPay(request));
    }

    /**
     * checkPayPassword uses the CheckPayPwd types, and changePayPwd below uses the
     * ChangePaymentPwd types.
     */
    public Observable<CheckPayPwdResponse> checkPayPassword(CheckPayPwdRequest request) {
        return RxResult.of(mUserService.checkPayPassword(request));
    }

    /**
     * getSMSCode is spelled with capitals while its types use GetSmsCode.
     */
    public Observable<GetSmsCodeResponse> getSMSCode(GetSmsCodeRequest request) {
        return RxResult.of(mUserService.getSMSCode(request));
    }

    public Observable<ChangePaymentPwdResponse> changePayPwd(ChangePaymentPwdRequest request) {
        return RxResult.of(mUserService.changePayPwd(request));
    }

    /**
     * The only call with a second argument: the RequestBody is handed to the service beside the
     * request. Its content type is whatever the caller set when building the body.
     */
    public Observable<UploadRefundCertificateResponse> upLoad(UploadRefundCertificateRequest request, RequestBody file) {
        return RxResult.of(mUserService.upLoad(request, file));
    }

    /**
     * The method names do not follow the type names: getNewAllOrdersList uses the
     * NewGetAllOrdersList types, and getTripOrdersList uses the NewGetTripOrdersList types.
     */
    public Observable<NewGetAllOrdersListResponse> getNewAllOrdersList(NewGetAllOrdersListRequest request) {
        return RxResult.of(mUserService.getNewAllOrdersList(request));
    }

    public Observable<NewGetTripOrdersListResponse> getTripOrdersList(NewGetTripOrdersListRequest request) {
        return RxResult.of(mUserService.getTripOrdersList(request));
    }

    /**
     * checkOrderCanPay pairs with the CheckOrderCanPay types. Like every method here, its reply
     * reaches subscribers only through RxResult.of.
     */
    public Observable<CheckOrderCanPayResponse> checkOrderCanPay(CheckOrderCanPayRequest request) {
        return RxResult.of(mUserService.checkOrderCanPay(request));
    }
}
