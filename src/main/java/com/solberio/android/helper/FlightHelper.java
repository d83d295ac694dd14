package com.solberio.android.helper;

import android.content.Context;

import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.UserInfoResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Flight helpers: the travel policy text and the user's default ID card.
 */
public class FlightHelper {

    /**
     * Sets userInfo.mSelectedCard to the card marked default ("T"), or the first card when none is
     * marked; leaves it null without cards.
     */
    public static void getDefaultCard(UserInfoResponse userInfo) {
        userInfo.mSelectedCard = null;
        if (userInfo.cardList == null || userInfo.cardList.isEmpty()) {
            return;
        }
        for (IDCardModel card : userInfo.cardList) {
            if ("T".equals(card.isDefault)) {
                userInfo.mSelectedCard = card;
                return;
            }
        }
        userInfo.mSelectedCard = userInfo.cardList.get(0);
    }

    /** The flight policy text from the user's own policy fields. */
    public static String createPolicyDesc(Context context, UserInfoResponse userInfo) {
        return createPolicyDesc(context, userInfo.flightPreDays, userInfo.flightDiscount);
    }

    /** The flight policy text from the company policy. */
    public static String createPolicyDesc(Context context, CorpPolicyResponse policy) {
        return createPolicyDesc(context, policy.flightPreDays, policy.flightDiscount);
    }

    private static String createPolicyDesc(Context context, int preDays, float discount) {
        if (preDays <= 0 && discount <= 0) {
            return context.getString(R.string.policy_unlimited);
        }
        StringBuilder sb = new StringBuilder();
        if (preDays > 0) {
            sb.append(context.getString(R.string.flight_policy_pre_days, preDays));
        }
        if (discount > 0) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(context.getString(R.string.flight_policy_discount, discount % 1 == 0
                    ? String.valueOf((int) discount) : String.valueOf(discount)));
        }
        return sb.toString();
    }

    /** Airline names by two-letter code. */
    private static final Map<String, String> AIRLINE_NAMES = new HashMap<>();

    static {
        AIRLINE_NAMES.put("CA", "中国国际航空");
        AIRLINE_NAMES.put("MU", "东方航空");
        AIRLINE_NAMES.put("CZ", "南方航空");
        AIRLINE_NAMES.put("HU", "海南航空");
        AIRLINE_NAMES.put("ZH", "深圳航空");
        AIRLINE_NAMES.put("3U", "四川航空");
        AIRLINE_NAMES.put("MF", "厦门航空");
        AIRLINE_NAMES.put("FM", "上海航空");
        AIRLINE_NAMES.put("SC", "山东航空");
        AIRLINE_NAMES.put("HO", "吉祥航空");
    }

    /** The airline's logo; one common picture stands for every airline. */
    public static int getAirLineLogoByCode(String code) {
        return R.drawable.airline_logo;
    }

    /** The airline's name for its code (either case); the code itself when unknown. */
    public static String getAirLineName(String code) {
        if (code == null) {
            return "";
        }
        String name = AIRLINE_NAMES.get(code.toUpperCase(Locale.ROOT));
        return name == null ? code : name;
    }
}
