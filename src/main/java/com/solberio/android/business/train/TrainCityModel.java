/*
 * Station entry made Parcelable with two strings, name and spell, which are written and read in
 * that order.
 */
package com.solberio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

/** A station (city) of the train city list. */
public class TrainCityModel implements Parcelable {
    public String siteName;
    public String siteSpell;

    /**
     * Explicit no-arg constructor, which CREATOR uses to build an empty model before filling it.
     */
    public TrainCityModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteName);
        dest.writeString(siteSpell);
    }

    public static final Creator<TrainCityModel> CREATOR = new Creator<TrainCityModel>() {
        @Override
        public TrainCityModel createFromParcel(Parcel source) {
            // Must read siteName before siteSpell, matching writeToParcel; reading them in another
            // order would swap the two strings.
            TrainCityModel model = new TrainCityModel();
            model.siteName = source.readString();
            model.siteSpell = source.readString();
            return model;
        }

        @Override
        public TrainCityModel[] newArray(int size) {
            return new TrainCityModel[size];
        }
    };
}
