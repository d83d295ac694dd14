/*
 * Seat class data made Parcelable so whole train entries can be passed between screens.
 * TrainListModel writes its seats with writeTypedList and reads them back through this CREATOR.
 */
package com.solberio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

/** One seat class of a train: name, price and tickets left, as text. */
public class SeatModel implements Parcelable {
    public String seatName;
    public String seatPrice;
    public String seatYupiao;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatName);
        dest.writeString(seatPrice);
        dest.writeString(seatYupiao);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them: name, price, tickets left.
     * Reordering one side only silently swaps values.
     */
    public static final Creator<SeatModel> CREATOR = new Creator<SeatModel>() {
        @Override
        public SeatModel createFromParcel(Parcel source) {
            // Builds with the implicit no-arg constructor, then fills each field from the Parcel.
            SeatModel model = new SeatModel();
            model.seatName = source.readString();
            model.seatPrice = source.readString();
            model.seatYupiao = source.readString();
            return model;
        }

        @Override
        public SeatModel[] newArray(int size) {
            return new SeatModel[size];
        }
    };
}
