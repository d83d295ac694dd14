/*
 * Stand-in for UnionPay's plug-in screen (the SDK is not served; the real one is also declared in
 * the app's manifest). It pays nothing: it answers pay_result "cancel", as the plug-in does when
 * the payment is not made, and closes.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
