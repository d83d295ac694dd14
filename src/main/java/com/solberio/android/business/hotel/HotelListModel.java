/*
 * Carries a hotel's id and lowest price between screens, both as a Serializable and as a
 * Parcelable.
 */
package com.solberio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HotelListModel implements Serializable, Parcelable {
    public int hotelId;
    public double lowestPrice;

    public HotelListModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, int then double. Swapping
     * either side would corrupt both values.
     */
    protected HotelListModel(Parcel in) {
        hotelId = in.readInt();
        lowestPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hotelId);
        dest.writeDouble(lowestPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the model from a Parcel through the protected constructor.
     */
    public static final Creator<HotelListModel> CREATOR = new Creator<HotelListModel>() {
        @Override
        public HotelListModel createFromParcel(Parcel in) {
            return new HotelListModel(in);
        }

        @Override
        public HotelListModel[] newArray(int size) {
            return new HotelListModel[size];
        }
    };
}
