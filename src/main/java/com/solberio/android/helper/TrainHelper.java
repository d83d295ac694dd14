package com.solberio.android.helper;

import android.content.Context;

import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.utils.StringUtils;

/**
 * Train helpers: the travel policy text.
 */
public class TrainHelper {

    /** The train policy text from the user's own policy fields. */
    public static String getTrainPolicy(Context context, UserInfoResponse userInfo) {
        return getPolicy(context, userInfo.trainSeats);
    }

    /** The train policy text from the company policy. */
    public static String getTrainPolicy(Context context, CorpPolicyResponse policy) {
        return getPolicy(context, policy.trainSeats);
    }

    private static String getPolicy(Context context, String seats) {
        if (StringUtils.isEmpty(seats)) {
            return context.getString(R.string.policy_unlimited);
        }
        return context.getString(R.string.train_policy_seats, seats);
    }
}
