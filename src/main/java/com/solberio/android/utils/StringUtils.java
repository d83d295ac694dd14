package com.solberio.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String formatEmptyString(String s) {
        return s == null ? "" : s;
    }

    /** The text of src between start and end, e.g. ("com.solberio.android", "com.", ".android") gives "solberio". */
    public static String getContent(String src, String start, String end) {
        int from = src.indexOf(start);
        from = from < 0 ? 0 : from + start.length();
        int to = src.indexOf(end, from);
        return src.substring(from, to < 0 ? src.length() : to);
    }

    /** The pinyin initials of a Chinese name, other characters kept as they are. */
    public static String getNameFirstLetter(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(pinyin == null || pinyin.length == 0 ? c : pinyin[0].charAt(0));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** An airport name without its trailing "机场" ("airport"). */
    public static String shortAirPortName(String name) {
        if (name == null) {
            return "";
        }
        return name.endsWith("机场") ? name.substring(0, name.length() - 2) : name;
    }

    /** True when the value has a fractional part. */
    public static boolean isDecimal(float value) {
        return value != (int) value;
    }

    /** The price with at most two decimals and no trailing zeros: 12.50 gives "12.5", 120.0 gives "120". */
    public static String getFinalPrice(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatDouble1(double value) {
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isEmail(String s) {
        return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhone(String s) {
        return s != null && Pattern.matches("^1\\d{10}$", s);
    }

    /** A landline number with an optional area code, e.g. 010-12345678. */
    public static boolean isLandlinePhone(String s) {
        return s != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}$", s);
    }

    public static boolean isAllChinses(String s) {
        return s != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", s);
    }

    public static boolean isAllENChar(String s) {
        return s != null && Pattern.matches("^[A-Za-z]+$", s);
    }

    /** The name of an ID card type (R.array.id_card_type; type 9 is its last entry). */
    public static String getIDCardNamebyId(android.content.Context context, int cardType) {
        String[] names = context.getResources().getStringArray(com.solberio.android.R.array.id_card_type);
        int index = cardType == 9 ? 6 : cardType;
        return index >= 0 && index < names.length ? names[index] : "";
    }

    /** A price as shown: "￥" and the amount, whole amounts without decimals (1240.0 gives "￥1240"). */
    public static String getPriceString(android.content.Context context, float price) {
        return "\uffe5" + (isDecimal(price) ? getFinalPrice(price) : String.valueOf((int) price));
    }
}
