/*
 * Adds a single field, channel, to RequestData.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;

/** 获取App版本 */
public class GetAppVersionRequest extends RequestData {

    public String channel;
}
