/*
 * Holds the hotel city list as HotelCityModel entries and adds nothing else to ResponseData.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import com.solberio.android.hotel.model.HotelCityModel;
import java.util.ArrayList;

public class GetNewHotelCityListResponse extends ResponseData {
    public ArrayList<HotelCityModel> list;
}
