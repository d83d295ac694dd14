/*
 * Airport list reply with a nested return code, where code 0 marks success, and the airports
 * inside data. The flight dynamic and car type replies reuse this RetCode.
 */
package com.solberio.android.business.taxi;

import com.solberio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAirportResponse extends ResponseData {

    public RetCode retCode;

    public Data data;

    public static class RetCode implements Serializable {
        /** 0 = ok */
        public int code;
        public String msg;
    }

    public static class Data implements Serializable {
        public ArrayList<AirportListModel> airportList;
    }
}
