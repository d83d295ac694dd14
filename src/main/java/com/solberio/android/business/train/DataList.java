/*
 * Wraps one element of the ChangeOrders array and reads its Items list of ChangeItem records.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataList implements Serializable {
    @Expose
    @SerializedName("Items")
    public ArrayList<ChangeItem> changeItems;
}
