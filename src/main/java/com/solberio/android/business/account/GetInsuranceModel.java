package com.solberio.android.business.account;

import java.io.Serializable;

public class GetInsuranceModel implements Serializable {
    /** Price of one copy; 0 is the "no insurance" choice. */
    public int insOnePrice;
    public int insuranceNumber;
}
