package com.solberio.android.business.taxi;

import com.solberio.android.business.flight.FlightDynamicModel;
import com.solberio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The taxi partner's flight lookup: the flights of a number on a day.
 */
public class GetFlightDynamicResponse extends ResponseData {

    public GetAirportResponse.RetCode retCode;

    public Data data;

    public static class Data implements Serializable {
        public ArrayList<FlightDynamicModel> flights;
    }
}
