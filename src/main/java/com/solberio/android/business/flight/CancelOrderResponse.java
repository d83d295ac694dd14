/*
 * Holds an int success flag rather than a boolean, plus a cancelError string.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;

public class CancelOrderResponse extends ResponseData {

    /** 1 cancelled. */
    public int isSuccess;
    public String cancelError;
}
