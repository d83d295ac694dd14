/*
 * The response for the cooperating-banks request. Gson fills the single "Data" JSON field with the
 * bank list model, and clearData leaves it in place.
 */
package com.solberio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.hotel.model.GetBanksListModel;
import com.solberio.android.http.ResponseData;

public class GeteLongCooperativeBanksResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public GetBanksListModel data;

    @Override
    public void clearData() {
    }
}
