/*
 * Holds one train ticket change record. Gson fills the public fields from the JSON keys named in
 * SerializedName, and the Parcelable methods carry the same fields through an Android Parcel so
 * the record can travel in an Intent or Bundle. writeToParcel and CREATOR must keep the same field
 * order and types.
 */
package com.solberio.android.user.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Expose only matters when the Gson instance is built to skip fields without it; every field here
 * carries it, so all of them are mapped either way.
 */
public class TrainChangeOrders implements Parcelable {
    @SerializedName("ID")
    @Expose
    public int ID;
    @SerializedName("OrderID")
    @Expose
    public String OrderID;
    @SerializedName("Passengername")
    @Expose
    public String Passengername;
    @SerializedName("SeatNo")
    @Expose
    public String SeatNo;
    @SerializedName("ChangeStatus")
    @Expose
    public String ChangeStatus;
    @SerializedName("DepartDate")
    @Expose
    public String DepartDate;
    @SerializedName("DepartTime")
    @Expose
    public String DepartTime;
    @SerializedName("ArriverDate")
    @Expose
    public String ArriverDate;
    @SerializedName("ArriveTime")
    @Expose
    public String ArriveTime;
    @SerializedName("FromStation")
    @Expose
    public String FromStation;
    @SerializedName("ToStation")
    @Expose
    public String ToStation;
    /**
     * Prices are floats both in JSON and in the parcel.
     */
    @SerializedName("TicketPrice")
    @Expose
    public float TicketPrice;
    @SerializedName("SeatTypeName")
    @Expose
    public String SeatTypeName;
    @SerializedName("CreateName")
    @Expose
    public String CreateName;
    @SerializedName("PriceInfoType")
    @Expose
    public String PriceInfoType;
    @SerializedName("PriceDifference")
    @Expose
    public float PriceDifference;
    /**
     * The JSON key differs from the field name here, so renaming the field has no effect on
     * parsing, but changing the key does.
     */
    @SerializedName("Help_Info")
    @Expose
    public String HelpInfo;
    @SerializedName("ChangeOrderID")
    @Expose
    public String ChangeOrderID;
    @SerializedName("TrainNumber")
    @Expose
    public String TrainNumber;
    @SerializedName("CreateDate")
    @Expose
    public String CreateDate;
    @SerializedName("TotalPricediff")
    @Expose
    public float TotalPricediff;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so each write here must match the read at the same
        // position and of the same type in createFromParcel. A new field has to be added at the
        // same place in both.
        dest.writeInt(this.ID);
        dest.writeString(this.OrderID);
        dest.writeString(this.Passengername);
        dest.writeString(this.SeatNo);
        dest.writeString(this.ChangeStatus);
        dest.writeString(this.DepartDate);
        dest.writeString(this.DepartTime);
        dest.writeString(this.ArriverDate);
        dest.writeString(this.ArriveTime);
        dest.writeString(this.FromStation);
        dest.writeString(this.ToStation);
        dest.writeFloat(this.TicketPrice);
        dest.writeString(this.SeatTypeName);
        dest.writeString(this.CreateName);
        dest.writeString(this.PriceInfoType);
        dest.writeFloat(this.PriceDifference);
        dest.writeString(this.HelpInfo);
        dest.writeString(this.ChangeOrderID);
        dest.writeString(this.TrainNumber);
        dest.writeString(this.CreateDate);
        dest.writeFloat(this.TotalPricediff);
    }

    /**
     * Android requires this static field, under exactly this name, to rebuild the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<TrainChangeOrders> CREATOR = new Parcelable.Creator<TrainChangeOrders>() {
        @Override
        public TrainChangeOrders createFromParcel(Parcel source) {
            // Starts from the default constructor, then reads the fields back in the exact order
            // writeToParcel wrote them; a single mismatch shifts every later value.
            TrainChangeOrders model = new TrainChangeOrders();
            model.ID = source.readInt();
            model.OrderID = source.readString();
            model.Passengername = source.readString();
            model.SeatNo = source.readString();
            model.ChangeStatus = source.readString();
            model.DepartDate = source.readString();
            model.DepartTime = source.readString();
            model.ArriverDate = source.readString();
            model.ArriveTime = source.readString();
            model.FromStation = source.readString();
            model.ToStation = source.readString();
            model.TicketPrice = source.readFloat();
            model.SeatTypeName = source.readString();
            model.CreateName = source.readString();
            model.PriceInfoType = source.readString();
            model.PriceDifference = source.readFloat();
            model.HelpInfo = source.readString();
            model.ChangeOrderID = source.readString();
            model.TrainNumber = source.readString();
            model.CreateDate = source.readString();
            model.TotalPricediff = source.readFloat();
            return model;
        }

        @Override
        public TrainChangeOrders[] newArray(int size) {
            // Used by the platform for typed arrays; every slot starts as null.
            return new TrainChangeOrders[size];
        }
    };
}
