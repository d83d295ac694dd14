/*
 * Serializable holder for one train trip. TravelFragment's adapter reads its train number,
 * stations, times, duration and statusStr to build a trip card.
 */
package com.solberio.android.fragment;

import com.solberio.android.business.train.TrainPassengerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A train trip as the travel tab shows it.
 */
public class TravelTrainItemViewModel implements Serializable {
    public String id;
    public String trainType;
    public String trainNumber;
    public String fromStation;
    public String departTime;
    public String duration;
    public String toStation;
    public String arriveTime;
    public ArrayList<TrainPassengerModel> passengers;
    public String statusStr;
}
