package com.solberio.android.flight.model;

import com.solberio.android.business.account.GetInsuranceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The insurance choices offered for a flight booking, per type; a type left null is not offered.
 * A choice priced 0 is "no insurance".
 */
public class FlightInsuranceFilterModel implements Serializable {

    public ArrayList<GetInsuranceModel> accidentInsurances;
    public ArrayList<GetInsuranceModel> combinationInsurances;
    public ArrayList<GetInsuranceModel> cancelInsurances;
}
