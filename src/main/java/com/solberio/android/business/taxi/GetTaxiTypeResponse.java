/*
 * Car type reply. It reuses the airport reply's RetCode for its status and nests the product list
 * under data.
 */
package com.solberio.android.business.taxi;

import com.solberio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTaxiTypeResponse extends ResponseData {

    public GetAirportResponse.RetCode retCode;

    public Data data;

    public static class Data implements Serializable {
        /** 可选车型及预估价 */
        public ArrayList<TaxiProductModel> products;
    }
}
