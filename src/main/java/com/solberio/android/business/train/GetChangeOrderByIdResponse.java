/*
 * Reads the ChangeOrder object of the reply into a ChangeOrder, which stays null if the key is
 * absent.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

public class GetChangeOrderByIdResponse extends ResponseData {

    @Expose
    @SerializedName("ChangeOrder")
    public ChangeOrder changeOrder;
}
