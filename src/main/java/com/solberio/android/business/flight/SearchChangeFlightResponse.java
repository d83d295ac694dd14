package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

/**
 * The flights an order can be changed to.
 */
public class SearchChangeFlightResponse extends ResponseData {

    public ArrayList<FlightMModel> flights;
}
