package com.solberio.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Date texts of the app: dates as yyyy-MM-dd, times as HH:mm, durations in hours and minutes.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateWithTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** A yyyy-MM-dd text as a date; null when it isn't one. */
    public static Date dateFromString(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /** A yyyy-MM-dd HH:mm text as a date; null when it isn't one. */
    public static Date dateFromString4(String text) {
        return parse("yyyy-MM-dd HH:mm", text);
    }

    /** MM-dd */
    public static String shortDate(Date date) {
        return format("MM-dd", date);
    }

    /** yyyy-MM-dd HH:mm (dateFromString reads its date back) */
    public static String getDateFromLong2(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** yyyy-MM-dd */
    public static String getDateFromLong3(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /** MM月dd日 HH:mm */
    public static String getDateFromLong5(long millis) {
        return format("MM月dd日 HH:mm", new Date(millis));
    }

    /** HH:mm */
    public static String getDateFromLongMMHH(long millis) {
        return format("HH:mm", new Date(millis));
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getProcessTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Milliseconds of a date4j time in the device's time zone. */
    public static long getDateTimeFromLong(DateTime dateTime) {
        return dateTime.getMilliseconds(TimeZone.getDefault());
    }

    /** "H:mm" or "HH:mm" as minutes after midnight. */
    public static int convertTimeStrToMinute(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** True when the given time is more than minMillis ahead, so a booking minMillis before it is still to come. */
    public static boolean isPassBookingTime(Date date, long minMillis) {
        return date.getTime() - System.currentTimeMillis() > minMillis;
    }

    /** Minutes as "2小时5分", leaving out a zero part: 120 gives "2小时", 45 gives "45分". */
    public static String zeroGoneConvertDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分";
    }
}
