/*
 * Hotel order submission request that declares no fields; it only resolves SubmitOrder under
 * HOTEL_MODEL.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

/**
 * 提交酒店订单请求
 */
public class SubmitOrderRequest extends RequestData {
    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("SubmitOrder", URLHelper.HOTEL_MODEL);
    }
}
