/*
 * Stand-in for UnionPay's payment plug-in (its SDK is not served): only the member the app calls.
 * UnionPay is a billing service, so this stand-in never pays: it opens the stand-in plug-in screen,
 * which answers "cancel" (not paid) at once.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code the plug-in answers with. */
    public static final int REQUEST_CODE = 10;

    /** Starts the plug-in for the order's serial number (tn); returns 0 when it started. */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
