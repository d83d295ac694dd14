/*
 * Sends a single pay string to check whether an order can be paid. paystr has no SerializedName,
 * so Gson writes it under the key paystr.
 */
package com.solberio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.RequestData;

public class CheckOrderCanPayRequest extends RequestData {

    /**
     * 支付字符串
     */
    @Expose
    public String paystr;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName3("NewCheckOrderForPay", URLHelper.ACCOUNT_MODEL);
    }
}
