package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

public class CorpPolicyResponse extends ResponseData {
    public String policyName;
    /** 机票：需提前预订的天数，0 为不限 */
    public int flightPreDays;
    /** 机票：可订的最高折扣（如 8.5 折），0 为不限 */
    public float flightDiscount;
    /** 酒店：每晚房价上限，0 为不限 */
    public float hotelPrice;
    /** 火车：可订的席别，空为不限 */
    public String trainSeats;
}
