package com.solberio.android.helper;

import android.content.Context;

import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.UserInfoResponse;

/**
 * Hotel helpers: the travel policy text.
 */
public class HotelHelper {

    /** The hotel policy text from the user's own policy fields. */
    public static String getHotelPolicyDesc(Context context, UserInfoResponse userInfo) {
        return getPolicyDesc(context, userInfo.hotelPrice);
    }

    /** The hotel policy text from the company policy. */
    public static String getHotelDisplayPolicyDesc(Context context, CorpPolicyResponse policy) {
        return getPolicyDesc(context, policy.hotelPrice);
    }

    private static String getPolicyDesc(Context context, float price) {
        if (price <= 0) {
            return context.getString(R.string.policy_unlimited);
        }
        return context.getString(R.string.hotel_policy_price, price % 1 == 0
                ? String.valueOf((int) price) : String.valueOf(price));
    }
}
