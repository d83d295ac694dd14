/*
 * Describes one passenger in a change request: id number, name, old seat and new seat. It can
 * travel as JSON through Gson and between Android components as a Parcelable.
 */
package com.solberio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePassenger implements Serializable,Parcelable{
    /**
     * 乘客证件号码
     */
    @Expose
    @SerializedName("CardNumber")
    public String CardNumber;

    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("PassengerName")
    public String PassengerName;

    /**
     * 旧座位名称
     */
    @Expose
    @SerializedName("OldSeatName")
    public String OldSeatName;

    /**
     * 新座位名称
     */
    @Expose
    @SerializedName("NewSeatName")
    public String NewSeatName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel; writeString and readString
        // carry null values as well.
        dest.writeString(CardNumber);
        dest.writeString(PassengerName);
        dest.writeString(OldSeatName);
        dest.writeString(NewSeatName);
    }

    /**
     * Rebuilds an instance by reading the four strings in the order they were written. Swapping
     * two reads would silently swap their values, for example exchanging the old and new seat
     * names.
     */
    public static final Parcelable.Creator<ChangePassenger> CREATOR = new Parcelable.Creator<ChangePassenger>() {
        @Override
        public ChangePassenger createFromParcel(Parcel source) {
            ChangePassenger t = new ChangePassenger();
            t.CardNumber = source.readString();
            t.PassengerName = source.readString();
            t.OldSeatName = source.readString();
            t.NewSeatName = source.readString();
            return t;
        }

        @Override
        public ChangePassenger[] newArray(int size) {
            return new ChangePassenger[size];
        }
    };
}
