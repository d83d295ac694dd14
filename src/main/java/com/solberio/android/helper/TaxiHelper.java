package com.solberio.android.helper;

/**
 * Taxi rules shared by the taxi screens.
 */
public class TaxiHelper {

    /**
     * Whether the user may book rides on the company's account: UserInfoResponse.orderRange, the
     * range of people the user may book for, is 0 when there is no one.
     */
    public static boolean hasBookingAccess(int orderRange) {
        return orderRange > 0;
    }

    /** The ride's state for its OrderStatus: 11 waiting for a driver, 12 accepted, 13 driver there, 14 under way, 43 to pay, 44 paid, 45 cancelled. */
    public static String getOrderStatus(int status) {
        switch (status) {
            case 11:
                return "等待司机接单";
            case 12:
                return "司机已接单";
            case 13:
                return "司机已到达";
            case 14:
                return "行程中";
            case 43:
                return "待支付";
            case 44:
                return "已支付";
            case 45:
                return "已取消";
            default:
                return "";
        }
    }

    /** The driver's rating as shown, e.g. "4.8分". */
    public static String getDriverStar(float star) {
        return String.format(java.util.Locale.CHINA, "%.1f分", star);
    }
}
