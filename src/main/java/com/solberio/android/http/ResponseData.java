package com.solberio.android.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The envelope of every reply: result "0" is success, otherwise errorCode and errorMsg.
 */
public class ResponseData implements Serializable {

    @Expose
    public String result;

    @Expose
    public String errorCode;

    @Expose
    public String errorMsg;

    public void clearData() {
    }
}
