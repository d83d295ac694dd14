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
}
