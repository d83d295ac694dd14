/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served): only the members the app calls.
 * Alipay is a billing service, so this stand-in never pays: every payment answers status 6001,
 * not paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The SDK's answer for orderInfo: "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={\u652f\u4ed8\u672a\u5b8c\u6210\uff08\u652f\u4ed8\u5b9d\u6d4b\u8bd5\u66ff\u8eab\uff09};result={}";
    }
}
