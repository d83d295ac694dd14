package com.solberio.android.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of mainland resident ID card numbers (15 or 18 characters, GB 11643).
 */
public class IDCardHelper {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCE_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * Returns "" for a valid number, otherwise the reason it is not one. Throws ParseException
     * when the birth date in the number cannot be read as a date.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.US);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        if (!body.matches("\\d+")) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date birthDate = format.parse(birth);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -150);
        if (birthDate.after(new Date()) || birthDate.before(min.getTime())) {
            return "身份证生日不在有效范围";
        }
        if (!PROVINCE_CODES.contains("," + body.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /** The birth date in the number as yyyy-MM-dd; "" when the number is too short to hold one. */
    public static String getBirthDayFromIDcardNum(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            return "";
        }
        return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
    }
}
