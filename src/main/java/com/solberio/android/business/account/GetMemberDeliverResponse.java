/*
 * Holds the member's common delivery addresses as a list of CommonDeliveryAddressModel entries
 * from the flight package.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import com.solberio.android.business.flight.CommonDeliveryAddressModel;
import java.util.ArrayList;

public class GetMemberDeliverResponse extends ResponseData {
    public ArrayList<CommonDeliveryAddressModel> deliverys;
}
