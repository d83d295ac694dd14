/*
 * Adds uid, alias and topic to RequestData; nothing else is set here.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;

/** 注册推送客户端 */
public class RegisterClientRequest extends RequestData {

    public String uid;

    public String alias;

    public String topic;
}
