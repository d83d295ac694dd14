/*
 * Asks for trains between two stations on one day. from and to are three-letter station codes, and
 * date must be an eight-digit yyyyMMdd string. With no SerializedName, the JSON keys are from, to
 * and date.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * 搜索电子车票列表
 */
public class GetTrainListRequest extends RequestData {

    /**
     * 出发站3字码
     */
    @Expose
    public String from;

    /**
     * 到达站3字码
     */
    @Expose
    public String to;

    /**
     * 日期，格式yyyyMMdd
     */
    @Expose
    public String date;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetTrainList", URLHelper.TRAIN_MODEL);
    }
}
