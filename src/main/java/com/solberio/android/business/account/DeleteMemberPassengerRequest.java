/*
 * Removes the member passenger with this passengerID, at the base URL joined with the
 * delete-member-passenger path, read when getUrl is called.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class DeleteMemberPassengerRequest extends RequestData {
    public int passengerID;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_DELETE_MEMBER_PASSENGER;
    }
}
