/*
 * Carries a city between screens as a Parcelable. writeToParcel and the Parcel constructor walk
 * the same eight fields in the same order. Each boolean takes one byte, 1 for true and 0 for
 * false, read back as "not zero". A new field must go into both at the same position; otherwise
 * every later field is read shifted.
 */
package com.solberio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel city of the GetNewHotelCityList reply (id, name, pinyin spelling, first letter, hot flag),
 * with the flags the city list sets on its rows (section title, selected).
 */
public class HotelCityModel implements Parcelable {

    public int id;
    public String name;
    public String spelling;
    public String firstLetter;
    public boolean isHot;

    /**
     * These three also travel in the parcel, so a city handed to another screen keeps its header
     * and selected flags.
     */
    public boolean isTitle;
    public String title;
    public boolean isSelected;

    public HotelCityModel() {
    }

    protected HotelCityModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        spelling = in.readString();
        firstLetter = in.readString();
        isHot = in.readByte() != 0;
        isTitle = in.readByte() != 0;
        title = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(spelling);
        dest.writeString(firstLetter);
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform finds this static CREATOR by name when it rebuilds a HotelCityModel from an
     * Intent extra or from an enclosing parcel.
     */
    public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel in) {
            return new HotelCityModel(in);
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
