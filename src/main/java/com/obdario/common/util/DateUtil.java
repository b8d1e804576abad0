package com.obdario.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers: formatted now, parsing to milliseconds, age and zodiac sign of a birthday. */
public class DateUtil {

    public static String getCurrentDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The time of a date text in the given pattern, in milliseconds; 0 when it does not parse. */
    public static long getTimeLong(String pattern, String text) {
        if (text == null) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Age in whole years of a birthday "yyyy-MM-dd"; 0 when it does not parse. */
    public static int getAge(String birthday) {
        long t = getTimeLong("yyyy-MM-dd", birthday);
        if (t == 0) return 0;
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) age--;
        return Math.max(age, 0);
    }

    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The zodiac sign of a birthday "yyyy-MM-dd"; "" when it does not parse. */
    public static String getConstellation(String birthday) {
        long t = getTimeLong("yyyy-MM-dd", birthday);
        if (t == 0) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day < SIGN_START_DAY[month] ? SIGNS[month] : SIGNS[month + 1];
    }
}
