package com.solberio.android.flight.model;

import com.solberio.android.business.account.ReasonModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight checked against the travel policy: which rules it keeps (days booked ahead, price,
 * discount), its own values, and the policy with the reasons allowed for each breach.
 */
public class FlightPolicyRuleModel implements Serializable {

    public Policy policy;

    public boolean isPreDaysLegal;
    public boolean isPriceLegal;
    public boolean isDiscountLegal;

    public int currentPreDays;
    public int currentPrice;
    public int policyPrice;
    /** Discount in tenths of the full fare (7.5 = 75%); 10 or more means no discount. */
    public double currentDiscount;

    public static class Policy implements Serializable {
        public String policyName;
        public int fltPreBookDays;
        public int discountRc;
        public ArrayList<ReasonModel> preBookingReason;
        public ArrayList<ReasonModel> fltPriceReason;
        public ArrayList<ReasonModel> fltRateReason;
    }
}
