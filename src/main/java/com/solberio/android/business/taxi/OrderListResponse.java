/*
 * Nests one page of taxi orders under zcOrderListModel. Each entry is a full TaxiOrderModel with
 * driver, product and fee data.
 */
package com.solberio.android.business.taxi;

import com.solberio.android.http.ResponseData;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderListResponse extends ResponseData {

    public ZcOrderListModel zcOrderListModel;

    public static class ZcOrderListModel implements Serializable {
        public ArrayList<TaxiOrderModel> items;
    }
}
