/*
 * Wraps each account request in a call on a fresh AccountAPI. Login, token check and passenger
 * saving return the Observable for the caller to subscribe to. User info, client registration and
 * corporate cost instead pass the Observable, together with the callback, to RxResult.deliver.
 */
package com.solberio.android.user.helper;

import com.solberio.android.business.account.CheckTokenRequest;
import com.solberio.android.business.account.CheckTokenResponse;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.SavePassengerListRequest;
import com.solberio.android.business.account.SavePassengerListResponse;
import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.business.comm.LoginResponse;
import com.solberio.android.business.comm.RegisterClientRequest;
import com.solberio.android.business.comm.RegisterClientResponse;
import com.solberio.android.http.AccountAPI;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.RxResult;

import rx.Observable;

/**
 * Account calls through AccountAPI; the callback forms hand the outcome to a ResponseCallback.
 */
public class UserBusinessHelper {

    /**
     * A new AccountAPI is created on every call, and these static methods share no state.
     */
    public static Observable<LoginResponse> login(LoginRequest request) {
        return new AccountAPI().login(request);
    }

    public static Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
        return new AccountAPI().checkToken(request);
    }

    /**
     * Returns nothing; results come back only through the callback, and no Observable or
     * subscription is handed back to the caller.
     */
    public static void getUserLoginInfo(UserInfoRequest request, ResponseCallback<UserInfoResponse> callback) {
        RxResult.deliver(new AccountAPI().getUserLoginInfo(request), callback);
    }

    /**
     * Same callback form as getUserLoginInfo, pairing RegisterClientRequest with registerClient.
     */
    public static void getRegisterClient(RegisterClientRequest request, ResponseCallback<RegisterClientResponse> callback) {
        RxResult.deliver(new AccountAPI().registerClient(request), callback);
    }

    public static void getCorpCost(GetCorpCostRequest request, ResponseCallback<GetCorpCostResponse> callback) {
        RxResult.deliver(new AccountAPI().getCorpCost(request), callback);
    }

    /**
     * Like login and checkToken, the caller decides when to subscribe and how to handle errors.
     */
    public static Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        return new AccountAPI().savePassengerList(request);
    }
}
