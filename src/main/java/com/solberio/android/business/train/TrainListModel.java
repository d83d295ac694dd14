/*
 * Train list entry passed between screens as a Parcel. writeToParcel and CREATOR must visit the
 * same fields in the same order: seven strings, runTime, two flags, then the seat list.
 */
package com.solberio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * One train of the train list: dates "yyyy-MM-dd", times "HH:mm", runTime in minutes, and its seats.
 */
public class TrainListModel implements Parcelable {
    public String trainNumber;
    public String departDate;
    public String departTime;
    public String arriveDate;
    public String arriveTime;
    public String fromStationName;
    public String toStationName;
    public int runTime;
    public boolean isFirstStation;
    public boolean isLastStation;
    public ArrayList<SeatModel> seats;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNumber);
        dest.writeString(departDate);
        dest.writeString(departTime);
        dest.writeString(arriveDate);
        dest.writeString(arriveTime);
        dest.writeString(fromStationName);
        dest.writeString(toStationName);
        dest.writeInt(runTime);
        // Each flag goes as an int: true writes 1 and false writes 0.
        dest.writeInt(isFirstStation ? 1 : 0);
        dest.writeInt(isLastStation ? 1 : 0);
        // writeTypedList writes the seat count, then each SeatModel through its own writeToParcel.
        // A null list is written as a marker, so createTypedArrayList gives null back.
        dest.writeTypedList(seats);
    }

    public static final Creator<TrainListModel> CREATOR = new Creator<TrainListModel>() {
        @Override
        public TrainListModel createFromParcel(Parcel source) {
            TrainListModel model = new TrainListModel();
            model.trainNumber = source.readString();
            model.departDate = source.readString();
            model.departTime = source.readString();
            model.arriveDate = source.readString();
            model.arriveTime = source.readString();
            model.fromStationName = source.readString();
            model.toStationName = source.readString();
            model.runTime = source.readInt();
            // Reading back, only 1 counts as true: a stored 1 yields true and a stored 0 yields
            // false.
            model.isFirstStation = source.readInt() == 1;
            model.isLastStation = source.readInt() == 1;
            // Rebuilds the seats with SeatModel.CREATOR. This read must stay last because the list
            // was written last.
            model.seats = source.createTypedArrayList(SeatModel.CREATOR);
            return model;
        }

        @Override
        public TrainListModel[] newArray(int size) {
            return new TrainListModel[size];
        }
    };
}
