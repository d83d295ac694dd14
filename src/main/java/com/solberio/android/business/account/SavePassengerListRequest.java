/*
 * Sends a list of SavePassengerList entries. Its getUrl joins SolberioApplication.URL with the
 * UserService save-passenger path.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;
import java.util.ArrayList;

public class SavePassengerListRequest extends RequestData {
    public ArrayList<SavePassengerList> Passengers;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_SAVE_PASSENGER_LIST;
    }
}
