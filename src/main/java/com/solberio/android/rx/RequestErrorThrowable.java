package com.solberio.android.rx;

/**
 * A failure that the server reported, or that stopped the request, with its code.
 */
public class RequestErrorThrowable extends Throwable {

    private final int errorCode;

    public RequestErrorThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
