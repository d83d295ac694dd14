/*
 * A serializable entry for a schedule list. It can carry a hotel, flight, train, taxi or approval
 * model, with modelType as an integer tag, a delete flag that starts false, and countdown and
 * take-off time values.
 */
package com.solberio.android.user.model;

import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.business.taxi.TaxiOrderModel;

import java.io.Serializable;

public class ScheduletemViewModel  implements Serializable {

    public boolean isDelete = false;

    public int modelType;

    public HotelOrderModel hotelOrderModel;

    public FlightOrderModel flightOrderModel;

    public TrainOrderItemViewModel trainOrderItemModel;

    public TaxiOrderModel taxiOrderModel;

    //审批
    public ApprovalItemModel approvalItemModel;


    public Long countDown;
    public String takeOffTime;
    public Long fltCountDown;

}
