/*
 * Static entry points for shared business calls: the app version check, the lookup of business
 * areas and districts by name, and the announcement fetch. Each method builds or takes a request
 * and hands it to a fresh CommonAPI together with the caller's callback. Results come back only
 * through that ResponseCallback, not as return values.
 */
package com.solberio.android.common.helper;

import com.solberio.android.business.comm.GetAppVersionRequest;
import com.solberio.android.business.comm.GetAppVersionResponse;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solberio.android.business.comm.ShowAnnouncementRequest;
import com.solberio.android.business.comm.ShowAnnouncementResponse;
import com.solberio.android.http.CommonAPI;
import com.solberio.android.http.ResponseCallback;

public class CommonBussinessHelper {

    /**
     * 获取App版本
     */
    public static void getAppVersion(String channel, ResponseCallback<GetAppVersionResponse> uiCallback) {

        // Only the channel is filled in here, and no other request field is set.
        GetAppVersionRequest request = new GetAppVersionRequest();

        request.channel = channel;

        // A new CommonAPI is made on each call, so calls share no state through this class.
        new CommonAPI().getAppVersion(request, uiCallback);
    }

    /**
     * 按名称获取商圈和行政区
     */
    public static void getBussDIsName(GetBusinessAndDistinctByNameRequest businessAndDistinctByNameRequest, ResponseCallback<GetBusinessAndDistinctByNameResponse> uiCallback) {

        // The caller builds the request, and it is passed through unchanged.
        new CommonAPI().getBussDisName(businessAndDistinctByNameRequest, uiCallback);
    }

    /**
     * 获取公告信息
     */
    public static void showAnnouncement(ShowAnnouncementRequest showAnnouncementRequest, ResponseCallback<ShowAnnouncementResponse> uiCallback) {
        new CommonAPI().showAnnouncement(showAnnouncementRequest, uiCallback);
    }
}
