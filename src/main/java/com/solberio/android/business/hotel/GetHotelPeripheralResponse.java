/*
 * Returns one page of peripheral hotels, together with the total record count and the page count.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetHotelPeripheralResponse extends ResponseData {
    public ArrayList<HotelPeripheralModel> hotelPeripheralList;
    public int totalRecordCount;
    public int pages;
}
