package com.solberio.android.user.model;

import com.solberio.android.business.comm.TravelTimeModel;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.hotel.TravelHotelItemModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.fragment.TravelTrainItemViewModel;

import java.io.Serializable;

/**
 * One row of the travel list. orderType says which model is set: 2 a date header (timeModel),
 * 3 a flight, 4 a hotel, 5 a train, 6 a taxi and 7 a parking order; takeOffTime is the time shown.
 */
public class ScheduleItemViewModel implements Serializable {
    public TravelTimeModel timeModel;
    public int orderType;
    public FlightOrderModel flightOrderModel;
    public String takeOffTime;
    public TravelHotelItemModel travelHotelItemModel;
    public TravelTrainItemViewModel travelTrainOrderItemModel;
    public TaxiOrderNewModel taxiOrderNewModel;
    public ResultModel resultModel;
}
