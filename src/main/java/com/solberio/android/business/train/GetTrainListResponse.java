package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.http.ResponseData;

/**
 * 搜索电子车票列表
 */
public class GetTrainListResponse extends ResponseData {

    /**
     * 车次信息
     */
    @SerializedName(value = "Trains")
    @Expose
    public GetTrainListOnlineTrainItem trains;

    /**
     * trains maps to a single GetTrainListOnlineTrainItem, though the key Trains is plural.
     */
    @Override
    public void clearData() {

    }
}
