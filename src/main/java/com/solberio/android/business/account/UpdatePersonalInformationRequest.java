/*
 * Carries the user's editable profile to the UserService personal-information path on the app base
 * URL. The profile covers name parts, email, birthday, country, gender, default cost center and
 * identity cards.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;
import java.util.ArrayList;

public class UpdatePersonalInformationRequest extends RequestData {
    public String userName;
    public String email;
    public String firstName;
    public String middleName;
    public String lastName;
    /** yyyy-MM-dd */
    public String birthday;
    public String country;
    public String gender;
    public int defaultCostCenter;
    /**
     * Each IDCardModel starts with isDefault "F", so the card meant as default must be set to "T"
     * before sending.
     */
    public ArrayList<IDCardModel> iDCardList;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_UPDATE_PRESONAL_INFORMATION;
    }
}
