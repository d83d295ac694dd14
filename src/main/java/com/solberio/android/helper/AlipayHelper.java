package com.solberio.android.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.solberio.android.R;

/**
 * Pays through the Alipay SDK. The SDK call blocks, so it runs off the main thread; its answer
 * ("resultStatus={9000};memo={...};result={...}") is shown on the activity: 9000 paid, 8000 being
 * confirmed, anything else not paid (with the SDK's memo when it gives one).
 */
public class AlipayHelper {

    private Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * orderInfo is what the SDK pays: a signed order string or, as the order screens pass it, the
     * server's Alipay H5 link. The other three values are the subject, body and price of the older
     * SDK form; the callers leave them empty.
     */
    public void payOrder(final String orderInfo, String subject, String body, String price) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }).start();
    }

    private void showResult(String result) {
        String status = field(result, "resultStatus");
        String memo = field(result, "memo");
        String text;
        if ("9000".equals(status)) {
            text = activity.getString(R.string.pay_succeed);
        } else if ("8000".equals(status)) {
            text = activity.getString(R.string.pay_confirming);
        } else {
            text = TextUtils.isEmpty(memo) ? activity.getString(R.string.pay_unfinished) : memo;
        }
        ViewHelper.showToast(activity, text);
    }

    /** The value of "key={value}" in the SDK's answer, or null. */
    private static String field(String result, String key) {
        if (result == null) {
            return null;
        }
        int start = result.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }
}
