/*
 * Reads the change-order id from the ApplyChangeOrder reply.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

public class ApplyChangeOrderResponse extends ResponseData {
    /**
     * Gson matches keys case-sensitively, so only the key changeOrderId fills this field.
     */
    @Expose
    @SerializedName("changeOrderId")
    public String changeOrderId;
}
