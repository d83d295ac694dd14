package com.solberio.android.storage;

import com.solberio.android.business.account.ReasonModel;

/**
 * The flight booking's policy-breach reasons and remarks, per leg (outbound, and "back" for the
 * return), kept for the booking screens.
 */
public class FlightDataKeeper {

    private static FlightDataKeeper instance;

    public ReasonModel preDaysReason;
    public ReasonModel priceReason;
    public ReasonModel discountReason;
    public String preDaysReasonRemark;
    public String priceReasonRemark;
    public String discountReasonRemark;

    public ReasonModel backPreDaysReason;
    public ReasonModel backPriceReason;
    public ReasonModel backDiscountReason;
    public String backPreDaysReasonRemark;
    public String backPriceReasonRemark;
    public String backDiscountReasonRemark;

    public static synchronized FlightDataKeeper getInstance() {
        if (instance == null) {
            instance = new FlightDataKeeper();
        }
        return instance;
    }
}
