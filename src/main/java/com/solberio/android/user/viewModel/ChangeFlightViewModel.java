package com.solberio.android.user.viewModel;

import android.app.Activity;

import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

/**
 * Texts of a flight change (ChangeModel) as FlightChangeInfoActivity shows them.
 */
public class ChangeFlightViewModel {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The wished time, or "暂无特殊要求" when none was given. */
    public String fixHopeTime(ChangeModel model) {
        return StringUtils.isEmpty(model.expTime) ? "暂无特殊要求" : model.expTime;
    }

    /** The wished class, or "不限" when none was given. */
    public String fixHopeClass(ChangeModel model) {
        return StringUtils.isEmpty(model.expClass) ? "不限" : model.expClass;
    }

    /** The new flight: its airline's name (from the first two characters of the number) and the number. */
    public String getAirLine(ChangeModel model) {
        if (StringUtils.isEmpty(model.changedFltNo)) {
            return "";
        }
        String code = model.changedFltNo.length() >= 2 ? model.changedFltNo.substring(0, 2) : model.changedFltNo;
        return FlightHelper.getAirLineName(code) + model.changedFltNo;
    }

    /** A "YYYY-MM-DD" date as "YYYY年MM月DD日 周x". */
    public String makeDate(String date) {
        DateTime dateTime = new DateTime(date);
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return dateTime.format("YYYY年MM月DD日") + " " + week[dateTime.getWeekDay() - 1];
    }
}
