/*
 * Holds the msg and code returned after a taxi rating decision; clearData does nothing, so both
 * keep their values.
 */
package com.solberio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

/**
 * 服务评价回复
 */
public class OrderDissentResponse extends ResponseData {

    @SerializedName(value = "msg")
    @Expose
    public String msg;

    @SerializedName(value = "code")
    @Expose
    public int code;

    @Override
    public void clearData() {

    }
}
