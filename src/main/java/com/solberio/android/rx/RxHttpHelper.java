package com.solberio.android.rx;

import com.solberio.android.http.HttpErrorInfo;

import java.io.IOException;

public class RxHttpHelper {

    /** A transport failure becomes the "can not connect" error; anything else passes unchanged. */
    public static Throwable convertIOEError(Throwable throwable) {
        if (throwable instanceof IOException) {
            return new RequestErrorThrowable(HttpErrorInfo.CODE_OF_CAN_NOT_CONNECT, HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT);
        }
        return throwable;
    }
}
