/*
 * Wraps one page of full flight orders in a nested OrderData, which keeps a totalCount beside the
 * list.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;
import java.io.Serializable;
import java.util.ArrayList;

public class GetFlightOrderListResponse extends ResponseData {

    public OrderData orderData;

    public static class OrderData implements Serializable {
        public ArrayList<FlightOrderModel> orderLists;
        public int totalCount;
    }
}
