package com.solberio.android.business.train;

import java.io.Serializable;
import java.util.ArrayList;

/** One coming train trip; the dates are "yyyy-MM-dd HH:mm:ss" text, the times "HH:mm". */
public class TrainTripOrdersDTO implements Serializable {
    public String id;
    public String trainType;
    public String trainNumber;
    public String fromStation;
    public String toStation;
    public String departTime;
    public String arriveTime;
    public String departDateStr;
    public String arriveDateStr;
    public ArrayList<TrainPassengerModel> passengers;
    public String statusStr;
}
