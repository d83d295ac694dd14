package com.solberio.android.business.account;

import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.hotel.TravelHotelItemModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.train.TrainTripOrdersDTO;

import java.io.Serializable;

/** One trip of a day: Type "Train", "Flight", "Hotel" or "Car" says which response is set. */
public class DicTrip implements Serializable {
    public String Type;
    public TrainTripOrdersDTO trainResponse;
    public FlightOrderModel fltResponse;
    public TaxiOrderNewModel carResponse;
    public TravelHotelItemModel hotelResponse;
}
