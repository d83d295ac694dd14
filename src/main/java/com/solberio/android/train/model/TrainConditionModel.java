/*
 * Carries a train search and booking condition between Android components as a Parcelable: route
 * cities, departure date, public or self travel, policy seat values, booking reason and trip
 * notes. The constructor fills default cities and today's date. writeToParcel flattens a subset of
 * the fields, and CREATOR rebuilds a model by reading them back in the same order.
 */
package com.solberio.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {
    public TrainCityModel departCity;
    public TrainCityModel arriveCity;

    public boolean isForPublic = true;
    public boolean isForSelf = true; // 是否为自己购买火车票

    public String selectedReasonCode;

    public TrainCityModel fromCity = new TrainCityModel();
    public TrainCityModel toCity;
    public DateTime departDate;

    /**
     * 可选火车票预订原因
     */
    public ArrayList<ReasonModel> trainReason;

    public String policyName;
    public boolean isTrainNeedRc;
    public int policyGSeat;
    public int policyDSeat;
    public int policyCSeat;

    public String isTrainBooking;
    public String travelGoal;
    public String travelRemark;
    public String orderId;

    public TrainConditionModel() {
        fromCity.siteName = "上海";
        fromCity.siteSpell = "shanghai";

        toCity = new TrainCityModel();
        toCity.siteName = "北京";
        toCity.siteSpell = "beijing";

        departDate = new DateTime(DateUtils.formatDate(new Date())); // 拿到今天的字符形式。
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor never sets departCity and arriveCity, so both must be assigned before
        // the model is parceled, or these reads throw a NullPointerException.
        dest.writeString(departCity.siteName);
        dest.writeString(departCity.siteSpell);

        dest.writeString(arriveCity.siteName);
        dest.writeString(arriveCity.siteSpell);

        // Only the day is kept, so any time of day on departDate is lost; the read side rebuilds
        // the date from this text.
        dest.writeString(departDate.format("YYYY-MM-DD"));

        // Booleans are written as 0 for true and 1 for false, and the reader maps 0 back to true:
        // isForPublic true writes 0 and reads back as true.
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeString(selectedReasonCode);

        dest.writeString(policyName);
        dest.writeInt(isTrainNeedRc ? 0 : 1);
        dest.writeInt(policyGSeat);
        dest.writeInt(policyDSeat);
        dest.writeInt(policyCSeat);

        dest.writeString(isTrainBooking);
        dest.writeString(travelGoal);
        dest.writeString(travelRemark);
        dest.writeString(orderId);

    }

    public static final Creator<TrainConditionModel> CREATOR = new Creator<TrainConditionModel>() {
        @Override
        public TrainConditionModel createFromParcel(Parcel source) {
            // The constructor runs first, so fromCity and toCity, which are never written, come
            // back as its default cities. departDate is replaced below, and trainReason stays
            // null.
            TrainConditionModel model = new TrainConditionModel();

            // Every read must match writeToParcel's order and type exactly, so a new field has to
            // be added at the same position on both sides.
            model.departCity = new TrainCityModel();
            model.departCity.siteName = source.readString();
            model.departCity.siteSpell = source.readString();
            model.arriveCity = new TrainCityModel();
            model.arriveCity.siteName = source.readString();
            model.arriveCity.siteSpell = source.readString();

            model.departDate = new DateTime(source.readString());

            model.isForPublic = (source.readInt() == 0);
            model.isForSelf = (source.readInt() == 0);
            model.selectedReasonCode = source.readString();

            model.policyName = source.readString();
            model.isTrainNeedRc = (source.readInt() == 0);
            model.policyGSeat = source.readInt();
            model.policyDSeat = source.readInt();
            model.policyCSeat = source.readInt();

            model.isTrainBooking = source.readString();
            model.travelGoal = source.readString();
            model.travelRemark = source.readString();
            model.orderId = source.readString();
            return model;
        }

        @Override
        public TrainConditionModel[] newArray(int size) {
            return new TrainConditionModel[size];
        }
    };

}
