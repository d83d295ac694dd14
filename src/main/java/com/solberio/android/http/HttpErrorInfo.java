package com.solberio.android.http;

/**
 * Codes and texts of the failures that happen before the server answers.
 */
public class HttpErrorInfo {
    public static final int CODE_OF_NO_NETWORK = 2449;
    public static final String MSG_OF_NO_NETWORK = "网络不可用，请检查网络设置";
    public static final int CODE_OF_CAN_NOT_CONNECT = 2450;
    public static final String MSG_OF_CAN_NOT_CONNECT = "无法连接服务器，请稍后再试";
    public static final int CODE_OF_PARSH_REQUEST_FAILURE = 2451;
    public static final String MSG_OF_PARSH_REQUEST_FAILURE = "数据解析失败";
}
