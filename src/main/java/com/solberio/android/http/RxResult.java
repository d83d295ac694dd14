/*
 * Turns a request object into a JSON multipart post and reads the body back as the given reply
 * type. IOExceptions become the connect-failure RequestErrorThrowable, and replies whose result is
 * not "0" become a RequestErrorThrowable carrying the server's code. The work runs on the IO
 * scheduler, with results observed on the main thread. deliver adapts that Observable to a
 * ResponseCallback.
 */
package com.solberio.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.rx.RxHttpHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The pipeline that TrainAPI spells out for each call, shared by AccountAPI and CommonAPI:
 * transport errors converted, result "0" checked, the reply delivered on the main thread.
 */
public final class RxResult {

    private RxResult() {
    }

    /**
     * No Expose filtering is configured, so every non-transient request field is written, named by
     * its SerializedName where one is given.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Posts the request to url (absolute, or relative to SolberioApplication.URL) and reads the reply as type. */
    public static <T extends ResponseData> Observable<T> post(String url, RequestData request, final Class<T> type) {
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), GSON.toJson(request));
        return of(new RetrofitClient().getCommonService().post(url, json).map(new Func1<ResponseBody, T>() {
            @Override
            public T call(ResponseBody body) {
                try {
                    // A read failure is rethrown wrapped, so it no longer counts as an IOException
                    // and deliver reports it as a parse failure, code 2451.
                    return GSON.fromJson(body.string(), type);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }));
    }

    /** Hands an Rx call's outcome to a ResponseCallback, on the main thread. */
    public static <T extends ResponseData> void deliver(Observable<T> call, final ResponseCallback<T> callback) {
        call.subscribe(new Action1<T>() {
            @Override
            public void call(T response) {
                callback.onSuccess(response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    callback.onFailure(((RequestErrorThrowable) throwable).getErrorCode(), throwable.getMessage());
                } else {
                    // Anything not already converted, such as a malformed body or a non-numeric
                    // error code, ends here as 2451.
                    callback.onFailure(HttpErrorInfo.CODE_OF_PARSH_REQUEST_FAILURE, HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE);
                }
            }
        });
    }

    public static <T extends ResponseData> Observable<T> of(Observable<T> call) {
        // Placed before flatMap so only transport errors are converted; the server-reported
        // failures created below pass through untouched.
        return call.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                }
                // Example: result "1", errorCode "105" and errorMsg "x" give
                // RequestErrorThrowable(105, "x"); a missing code gives -1.
                return Observable.error(new RequestErrorThrowable(
                        null == response.errorCode ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
