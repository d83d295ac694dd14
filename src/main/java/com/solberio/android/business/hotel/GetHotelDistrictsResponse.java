/*
 * Carries the districts of a city as id and name models.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetHotelDistrictsResponse extends ResponseData {
    public ArrayList<HotelDistrictsModel> data;
}
