/*
 * Groups date and time helpers with a small stateful call timer. Static methods shift, read, parse
 * and format Calendar, Date, Timestamp and millisecond values. Most of them fall back to the
 * current time when given a null Calendar and to "yyyy-MM-dd HH:mm:ss" when given an empty
 * pattern. The shift methods change the Calendar they are passed and return that same object.
 * Instance state drives a per-second ticker: tick carries seconds into minutes into hours, keeps
 * zero-padded texts, and copies the total into the static elapsedSeconds and callSeconds so other
 * code can read it without the instance. A separate countdown starts at 30 and stops at 0.
 */
package com.obdario.nearby.util;

import android.text.format.DateUtils;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.StringUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * These are the ticker's counters, which tick carries over when seconds or minutes reach 60.
     */
    public int hours = 0;

    public int minutes = 0;

    public int seconds = 0;

    /**
     * This is recomputed from the three counters on every tick call, paused or not.
     */
    public long totalSeconds = 0;

    /**
     * Both formatElapsed and tick write this field, so it holds whichever ran last. Being static,
     * it is shared by all instances.
     */
    @Deprecated
    public static long elapsedSeconds;

    /** Seconds of the call being timed, updated on every tick. */
    public static long callSeconds;

    /**
     * These texts are refreshed only on unpaused ticks and stay empty until the first one.
     */
    private String hoursText = "";
    private String minutesText = "";
    private String secondsText = "";

    /**
     * decrementCountdown lowers this value and never takes it below 0.
     */
    private int countdown = 30;

    /**
     *
     * Summed the gregorian calendar object with the specified days
     */
    public static Calendar addDays(Calendar date,int days){
        // A fixed span of 86,400,000 ms per day is applied, not calendar days.
        long temp = days * 24 * 60 * 60 * 1000L;
        if( date == null ){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate + temp);
        // The caller's Calendar itself is changed and returned. A null argument yields a new
        // Calendar for now plus the days.
        date.setTimeInMillis(redate);
        return date;
    }

    /**
     *
     * Subtracts the gregorian calendar object with the specified days
     */
    public static Calendar subtractDays(Calendar date,int days){
        // This is the mirror of addDays: fixed 24-hour spans are removed and the given Calendar is
        // changed in place.
        long temp = days * 24 * 60 * 60 * 1000L;
        if( date == null ){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate - temp);
        date.setTimeInMillis(redate);
        return date;
    }

    /**
     * Return the specified gregorian calendar object day of month
     * @param date Calendar , if given null ,then use Calendar.getInstance()
     * @return int
     */
    public static int getDayOfMonth(Calendar date){
        if( date!=null ){
            return date.get(Calendar.DAY_OF_MONTH);
        }else{
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

    }

    /**
     * Return the specified gregorian calendar day of week
     * @param date Calendar , if given null ,then use Calendar.getInstance()
     * @return int
     */
    public static int getDayOfWeek(Calendar date){
        if( date != null )
            return date.get(Calendar.DAY_OF_WEEK);
        else
            return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Return the specified gregorian calendar hour
     * @param date gregorian calendar
     * @return int
     */
    public static int getHour(Calendar date){
        // Calendar.HOUR is the 12-hour field, so the result is 0 to 11, not 0 to 23.
        if( date != null )
            return date.get(Calendar.HOUR);
        else
            return Calendar.getInstance().get(Calendar.HOUR);

    }


    /**
     * Return the specified gregorian calendar minute
     * @param date gregorian calendar
     * @return int
     */
    public static int getMinute(Calendar date){
        if( date != null )
            return date.get(Calendar.MINUTE);
        else
            return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Return the specified gregorian calendar month
     * @param date gregorian calendar
     * @return int  which range 0(january) - 11(december)
     *
     */
    public static int getMonth(Calendar date){
        if( date != null )
            return date.get(Calendar.MONTH);
        else
            return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Return the specified gregorian calendar second
     * @param date gregorian calendar
     * @return int which range 0 -60
     */
    public static int getSecond(Calendar date){
        if( date != null )
            return date.get(Calendar.SECOND);
        else
            return Calendar.getInstance().get(Calendar.SECOND);

    }

    /**
     * Return the specified gregorian calendar year
     * @param date gregorian calendar
     * @return int
     */
    public static int getYear(Calendar date){
        if( date != null )
            return date.get(Calendar.YEAR);
        else
            return Calendar.getInstance().get(Calendar.YEAR);

    }

    /**
     * Return the next day gregorian calendar of given one
     *
     * @param date Calendar , if given null ,then use Calendar.getInstance()
     * @return Calendar
     */
    public static Calendar nextDay(Calendar date){
        // One fixed 24-hour span is applied, and as in addDays the passed Calendar is the one
        // changed.
        long millis = (1000L*60L*60L*24L);
        if( date == null){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate + millis);
        date.setTimeInMillis(redate);
        return date;
    }

    /**
     * Return the previous day gregorian calendar of given one
     *
     * @param date Calendar , if given null ,then use Calendar.getInstance()
     * @return Calendar
     */
    public static Calendar previousDay(Calendar date){
        long millis = (1000L*60L*60L*24L);
        if( date == null){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate - millis);
        date.setTimeInMillis(redate);
        return date;
    }

    /**
     * Summed the gregorian calendar object with the specified milliseconds time
     * @param millis milliseconds
     * @return Calendar
     */
    public static Calendar addMillis(Calendar date,long millis){
        // The given Calendar is changed and returned; negative millis move it back.
        if( date == null){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate + millis);
        date.setTimeInMillis(redate);
        return date;
    }

    /**
     * Subtraction the gregorian calendar object with the specified milliseconds time
     * @param millis milliseconds
     * @return Calendar
     */
    public static Calendar subtractMillis(Calendar date,long millis){
        if( date == null){
            date = Calendar.getInstance();
        }
        long redate = date.getTimeInMillis();
        redate = (redate - millis);
        date.setTimeInMillis(redate);
        return date;
    }

    public static String formatMinutesSecondsMillis(long millis) {

        String result = "";

        // Input of zero or less gives an empty string. For example, 65123 ms gives minutes 1,
        // seconds 5 and millis 123, so "01:05:123"; 7 ms gives "00:00:007".
        if (millis > 0) {
            long _seconds = millis / 1000;
            long _minutes = _seconds / 60;
            _seconds = _seconds % 60;
            long _milliSeconds = millis % 1000;
            String minutesString = (_minutes < 10) ? "0" + _minutes : _minutes + "";
            String secondsString = (_seconds < 10) ? "0" + _seconds : _seconds + "";
            String milliSecondsString = "";
            if (_milliSeconds < 100) {
                milliSecondsString = (_milliSeconds < 10) ? "00" + _milliSeconds : "0" + _milliSeconds;
            } else {
                milliSecondsString = _milliSeconds + "";
            }

            result = minutesString + ":" + secondsString + ":"
                    + milliSecondsString;

        }

        return result;

    }
    public static String getNowDateTime() {
        Calendar now = Calendar.getInstance();
        // The empty pattern makes formatCalendar use "yyyy-MM-dd HH:mm:ss" for the current time.
        // getNowDateTimeAlt does the same.
        String date = formatCalendar(now, "");

        return date;
    }
    public static String getNowDateTimeAlt() {
        Calendar now = Calendar.getInstance();
        String date = formatCalendar(now, "");

        return date;
    }
    /**
     * Return the gregorian calendar as the specified format string
     * @return String
     */
    public static String formatCalendar(Calendar calendar, String pattern) {

        if (calendar == null) {

            calendar = Calendar.getInstance();

        }

        if (pattern == null || pattern.equals("")) {

            pattern = "yyyy-MM-dd HH:mm:ss";

        }

        // A new SimpleDateFormat is built per call, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(calendar.getTime());

    }

    /**
     * Format millis with Pattern
     */
    public static String formatMillisWithPattern(long millis, String pattern) {
        // Zero is treated as no time and gives an empty string instead of the epoch.
        if (millis == 0) return "";

        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(millis));
    }

    public static boolean isSameDay(long millis) {
        // Both instants are reduced to "yyyy-MM-dd" in the default time zone, so any moment on
        // today's date counts as the same day.
        String createTime = formatMillis(millis, "yyyy-MM-dd");
        String nowTime = formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        return StringUtil.nonNull(createTime).equals(nowTime);
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    public static Calendar parseCalendar(String text) {
        try {
            // Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any other text,
            // null included, is caught and gives null.
            return timestampToCalendar(Timestamp.valueOf(text));
        } catch (Exception e) {
            return null;
        }
    }

    public static Timestamp dateToTimestamp(Date date) {

        return new Timestamp(date.getTime());

    }

    public static Calendar dateToCalendar(Date date) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        return calendar;

    }

    public static Timestamp calendarToTimestamp(Calendar calendar) {

        return new Timestamp(calendar.getTimeInMillis());

    }

    public static long parseToMillis(String times, String pattern) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // An unparseable string yields 0, which cannot be told apart from the epoch.
            time = format.parse(times).getTime();
        } catch (ParseException e) {
            time = 0;
        }
        return time;
    }

    public static Date calendarToDate(Calendar calendar) {

        return calendar.getTime();

    }

    public static Calendar timestampToCalendar(Timestamp timestamp) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(timestamp);

        return calendar;

    }

    public static String formatHoursMinutesSeconds(long millis) {

        String result = "00:00";

        if (millis > 0) {

            // The argument is divided by 3600 and the rest by 60, so it is read as a count of
            // seconds and _seconds holds whole hours. For example, 3725 gives 1 hour with 125
            // left, then 2 minutes and 5 seconds, so "01:02:05". 125 gives "02:05", and zero or
            // less gives "00:00".
            long _seconds = millis / 3600L;
            long at = millis - _seconds * 3600L;
            long _minutes = at / 60L;
            at = at % 60L;
            if (_seconds > 0L) {
                String hoursString = (_seconds < 10L) ? "0" + _seconds : _seconds + "";
                String minutesString = (_minutes < 10L) ? "0" + _minutes : _minutes + "";
                String secondsString = (at < 10L) ? "0" + at : at + "";
                result = hoursString + ":" + minutesString + ":" + secondsString;
            } else {
                String minutesString = (_minutes < 10L) ? "0" + _minutes : _minutes + "";
                String secondsString = (at < 10L) ? "0" + at : at + "";
                result = minutesString + ":" + secondsString;
            }
        }
        return result;
    }

    public static String formatMillisString(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The text must be a decimal millisecond count, otherwise Long.parseLong throws
        // NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time)));
    }

    public static String formatMillis(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    /**
     * 将表示秒数的字符串格式化为 时:分:秒
     */
    public static String formatHmsString(String seconds) {
        // For example, "3725" gives "01:02:05".
        return formatHoursMinutesSeconds(StringUtils.parseLong(seconds));
    }


    /**
     * 计算从给定时间戳到现在经过的时间，格式化为 03:18:59
     */
    public String formatElapsed(long millis) {
        // Whole seconds since the given epoch millis are also stored in the static elapsedSeconds.
        // DateUtils.formatElapsedTime renders them as MM:SS, or H:MM:SS from one hour on.
        elapsedSeconds = (System.currentTimeMillis() - millis) / 1000;
        String elapsedFormat = DateUtils.formatElapsedTime(elapsedSeconds);
        if (elapsedFormat.length() == 5) {
            elapsedFormat = "" + elapsedFormat;
        } else if (elapsedFormat.length() == 7) {
            elapsedFormat = "" + elapsedFormat;
        }
        return elapsedFormat;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * The decrement happens only while the value is at least 1, so repeated calls stay at 0.
     */
    public int decrementCountdown() {
        if (countdown >= 1)
            countdown--;
        return countdown;
    }


    /**
     * Advances the call timer by one second unless paused and returns it as mm:ss or hh:mm:ss.
     */
    public String getElapsedTime(boolean isPause) {
        return tick(isPause);
    }

    public String tick(boolean ispause) {

        // When paused, counters and texts keep their values, but the totals and static fields
        // below are still rewritten.
        if (!ispause) {

            seconds++;

            // Seconds roll into minutes at 60 and minutes into hours below, so 00:59:59 advances
            // to 01:00:00.
            if (seconds >= 60) {

                seconds = 0;

                minutes++;

            }

            if (seconds < 10) {

                secondsText = "0" + seconds;

            } else {

                secondsText = "" + seconds;

            }

            if (minutes >= 60) {

                minutes = 0;

                hours++;

            }

            if (minutes < 10) {

                minutesText = "0" + minutes;

            } else {

                minutesText = "" + minutes;

            }

            if (hours < 10) {

                hoursText = "0" + hours;

            } else {

                hoursText = "" + hours;

            }

        }

        // For example, hours 1, minutes 2 and seconds 5 give 3725.
        totalSeconds = (hours * 60 * 60) + (minutes * 60) + seconds;

        elapsedSeconds = totalSeconds;
        callSeconds = totalSeconds;

        // Hours appear only when nonzero: "02:05" versus "01:02:05".
        if (hoursText.equals("00")) {

            return minutesText + ":" + secondsText;

        } else {

            return hoursText + ":" + minutesText + ":" + secondsText;

        }

    }

    public static long parseMonthDay(String times) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String[] split = times.split("-");
        // The year is replaced by 2000, so only the month and day count, and "-02-29" parses
        // because 2000 is a leap year. For example, "1995-07-14" becomes "2000-07-14". Text with
        // fewer than three dash-separated parts throws ArrayIndexOutOfBoundsException.
        times = "2000-" + split[1] + "-" + split[2];
        try {
            time = format.parse(times).getTime();
        } catch (ParseException e) {
            time = 0;
        }
        return time;
    }
}
