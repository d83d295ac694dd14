package com.solberio.android.helper;

import android.app.Activity;
import android.content.Intent;

import com.solberio.android.R;
import com.solberio.android.utils.StringUtils;
import com.unionpay.UPPayAssistEx;

/**
 * Pays an order through UnionPay's payment plug-in. startPayOrder hands the plug-in the order's
 * serial number (tn); the plug-in answers through the activity's onActivityResult, which passes
 * the Intent to processPayResult.
 */
public class UnipayHelper {

    /** "00" is the plug-in's production mode. */
    private static final String MODE = "00";

    private Activity activity;
    private OnPayFinishedListener onPayFinishedListener;

    public interface OnPayFinishedListener {
        void onPayfinished(boolean isSuccessed);
    }

    public UnipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayFinishedListener(OnPayFinishedListener listener) {
        this.onPayFinishedListener = listener;
    }

    public void startPayOrder(String tn) {
        if (StringUtils.isEmpty(tn)) {
            ViewHelper.showToast(activity, activity.getString(R.string.pay_failed));
            return;
        }
        UPPayAssistEx.startPay(activity, null, null, tn, MODE);
    }

    /**
     * Reads the plug-in's "pay_result": "success", "fail" or "cancel". Intents without it (other
     * results of the activity) are ignored.
     */
    public void processPayResult(Intent data) {
        if (data == null || data.getExtras() == null || data.getExtras().getString("pay_result") == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        boolean success = "success".equalsIgnoreCase(result);
        if (success) {
            ViewHelper.showToast(activity, activity.getString(R.string.pay_succeed));
        } else if ("fail".equalsIgnoreCase(result)) {
            ViewHelper.showToast(activity, activity.getString(R.string.pay_failed));
        } else {
            ViewHelper.showToast(activity, activity.getString(R.string.pay_unfinished));
        }
        if (onPayFinishedListener != null) {
            onPayFinishedListener.onPayfinished(success);
        }
    }
}
