/*
 * Carries one page of hotel order summaries as a list.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetHotelOrdersListResponse extends ResponseData {

    public ArrayList<HotelOrdersListModel> data;
}
