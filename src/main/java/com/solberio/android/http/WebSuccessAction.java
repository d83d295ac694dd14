/*
 * An Rx success callback for responses that carry an errorCode: call logs that code at error level
 * and then passes the response to the subclass's onSuccess.
 */
package com.solberio.android.http;

import android.util.Log;

import rx.functions.Action1;

public abstract class WebSuccessAction<T extends ResponseData> implements Action1<T> {

    public abstract void onSuccess(T data);

    @Override
    public void call(T data) {
        String errorCode = data.errorCode;
        Log.e("error========>",errorCode);
        if (!"0".equals(errorCode)) {

        }
        onSuccess(data);
    }
}
