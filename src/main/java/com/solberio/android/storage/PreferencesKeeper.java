/*
 * Reads and writes single values in one private preferences file. Each write goes through apply,
 * which updates the in-memory values at once and writes to disk in the background. Every getter
 * supplies a default for a key never written.
 */
package com.solberio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between starts: the login token, the user's policy and company, flags.
 */
public class PreferencesKeeper {

    private static final String NAME = "solberio";
    private static final String KEY_SERVER_CER = "server_cer";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_POLICY_ID = "policy_id";
    private static final String KEY_CORP_ID = "corp_id";
    private static final String KEY_TMC_MOBILE = "tmc_mobile";
    private static final String KEY_TAXI_PAY_TIPS = "taxi_pay_tips_shown";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getServerCer(Context context) {
        // Falls back to "-1" when no value has been stored.
        return get(context).getString(KEY_SERVER_CER, "-1");
    }

    public static void setServerCer(Context context, String caName) {
        get(context).edit().putString(KEY_SERVER_CER, caName).apply();
    }

    public static String getUserToken(Context context) {
        // Empty until a token is saved; RequestData sends this value as each request's Token.
        return get(context).getString(KEY_TOKEN, "");
    }

    public static void saveUserToken(Context context, String token) {
        get(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Both ids go in one edit, so they are stored together.
     */
    public static void saveUserPolicyInfo(Context context, int policyID, int corpID) {
        get(context).edit().putInt(KEY_POLICY_ID, policyID).putInt(KEY_CORP_ID, corpID).apply();
    }

    public static int getUserCropId(Context context) {
        // 0 when no policy info was saved.
        return get(context).getInt(KEY_CORP_ID, 0);
    }

    public static String getTMCMobile(Context context) {
        return get(context).getString(KEY_TMC_MOBILE, "");
    }

    public static boolean getHasTaxiPayTipsShown(Context context) {
        return get(context).getBoolean(KEY_TAXI_PAY_TIPS, false);
    }

    /**
     * Only sets the flag to true; nothing here clears it.
     */
    public static void setHasTaxiPayTipsShown(Context context) {
        get(context).edit().putBoolean(KEY_TAXI_PAY_TIPS, true).apply();
    }
}
