/*
 * Holds one traveller as a passenger search returns it. The model covers names and contact,
 * birthday, identity cards with one selected card, three insurance choices, and cost-center and
 * approval data.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class PersonModel implements Serializable {

    /** 乘车人姓名 (the taxi screen's rider). */
    public String userName;

    /** 乘车人手机 */
    public String mobile;

    public String applyUserName;
    /**
     * All three insurance fields share GetInsuranceModel, where an insOnePrice of 0 is the
     * no-insurance choice.
     */
    public GetInsuranceModel accidentInsurances;
    public GetInsuranceModel combinationInsurances;
    public GetInsuranceModel cancelInsurances;

    public String firstName;
    public String middleName;
    public String lastName;
    public String email;
    /** yyyy-MM-dd */
    public String birthday;
    public String country;
    public String gender;
    public java.util.ArrayList<IDCardModel> cardList;
    public IDCardModel mSelectedCard;
    public int defaultCostCenter;
    public CostCenterSelectItem costCenter;
    public int costId;
    public int approvalType;
    public int passengerId;
    public boolean isEmployee;
}
