/*
 * Moves one mutable search condition between screens through Parcel. The writer and the Parcel
 * constructor list the same seventeen values in the same order, and a change to one must be
 * mirrored in the other. The embedded city is read through its class loader, so readParcelable can
 * reach HotelCityModel's CREATOR. Dates travel as DateTime text and are parsed back. The field
 * defaults only apply to the no-argument constructor, because the Parcel path overwrites every
 * field.
 */
package com.solberio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import hirondelle.date4j.DateTime;

/**
 * The hotel search condition that the search, filter and panel screens hand along and fill in:
 * city and dates, pay type, price (range index and bounds, or range-bar indices), star, district
 * and business area.
 */
public class HotelConditionModel implements Parcelable {

    public HotelCityModel checkInCity;
    public DateTime checkInDate;
    public DateTime checkOutDate;
    public boolean isHotelBooking;
    public boolean isSearchNearBy;

    public boolean isPrePay;
    /** Position in hotel_price_range; -1 while none was chosen. */
    public int selectedPriceIndex = -1;
    /**
     * Both bounds are plain ints and start at 0 and 10000 until something sets a range.
     */
    public int priceLow = 0;
    public int priceHigh = 10000;
    /** Range-bar thumbs, 0..5 (both ends: no price limit). */
    public int leftPricIndex = 0;
    public int rightPricIndex = 5;
    /** "" any star, "2".."5". */
    public String starRated;

    public String districtId;
    public String districtName;
    /** Business area or district picked in the panels, and its type (2 business area). */
    public String hotelPosition;
    public String hotelPositionId;
    public int locationType;

    public HotelConditionModel() {
    }

    protected HotelConditionModel(Parcel in) {
        // A null city written by writeParcelable reads back as null.
        checkInCity = in.readParcelable(HotelCityModel.class.getClassLoader());
        String date = in.readString();
        // new DateTime parses the text that toString wrote. A null date was written as a null
        // string, so readString returns null and the date stays null.
        checkInDate = date == null ? null : new DateTime(date);
        date = in.readString();
        checkOutDate = date == null ? null : new DateTime(date);
        isHotelBooking = in.readByte() != 0;
        isSearchNearBy = in.readByte() != 0;
        isPrePay = in.readByte() != 0;
        selectedPriceIndex = in.readInt();
        priceLow = in.readInt();
        priceHigh = in.readInt();
        leftPricIndex = in.readInt();
        rightPricIndex = in.readInt();
        starRated = in.readString();
        districtId = in.readString();
        districtName = in.readString();
        hotelPosition = in.readString();
        hotelPositionId = in.readString();
        locationType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also stores the city's class name, which readParcelable uses to pick the
        // CREATOR on the other side.
        dest.writeParcelable(checkInCity, flags);
        dest.writeString(checkInDate == null ? null : checkInDate.toString());
        dest.writeString(checkOutDate == null ? null : checkOutDate.toString());
        dest.writeByte((byte) (isHotelBooking ? 1 : 0));
        dest.writeByte((byte) (isSearchNearBy ? 1 : 0));
        dest.writeByte((byte) (isPrePay ? 1 : 0));
        dest.writeInt(selectedPriceIndex);
        dest.writeInt(priceLow);
        dest.writeInt(priceHigh);
        dest.writeInt(leftPricIndex);
        dest.writeInt(rightPricIndex);
        dest.writeString(starRated);
        dest.writeString(districtId);
        dest.writeString(districtName);
        dest.writeString(hotelPosition);
        dest.writeString(hotelPositionId);
        dest.writeInt(locationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this static CREATOR by name when it rebuilds the condition from an Intent
     * extra, as the location list screen does.
     */
    public static final Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
        @Override
        public HotelConditionModel createFromParcel(Parcel in) {
            return new HotelConditionModel(in);
        }

        @Override
        public HotelConditionModel[] newArray(int size) {
            return new HotelConditionModel[size];
        }
    };
}
