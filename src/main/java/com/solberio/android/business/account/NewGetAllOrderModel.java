/*
 * Holds one entry of the mixed order list, with one field for each order kind (flight, hotel,
 * train and car) beside the Type tag.
 */
package com.solberio.android.business.account;

import com.solberio.android.business.flight.FlightOrderShortModel;
import com.solberio.android.business.hotel.HotelOrdersListModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.train.TrainOrderListItemModel;
import java.io.Serializable;

public class NewGetAllOrderModel implements Serializable {

    /** "Flight", "Hotel", "Train" or "Car". */
    public String Type;
    public FlightOrderShortModel fltResponse;
    public HotelOrdersListModel hotelResponse;
    public TrainOrderListItemModel trainResponse;
    /**
     * Typed as TaxiOrderNewModel, although both the field and the Type value say car.
     */
    public TaxiOrderNewModel carResponse;
}
