package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 搜索电子车票列表
 */
public class GetTrainListResponse extends ResponseData {

    /**
     * 车次信息
     */
    @SerializedName(value = "Trains")
    @Expose
    public ArrayList<GetTrainListOnlineTrainItem> trains;

    /**
     * trains holds every GetTrainListOnlineTrainItem listed under the key Trains.
     */
    @Override
    public void clearData() {

    }
}
