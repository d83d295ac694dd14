/*
 * Carries the hotel stays of the trip list, one model per stay.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

public class GetHotelTripOrdersResponse extends ResponseData {

    public ArrayList<TravelHotelItemModel> items;
}
