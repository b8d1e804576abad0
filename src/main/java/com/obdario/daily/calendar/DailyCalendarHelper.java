/*
 * Static calendar helpers that use 1-based months (January is 1) and convert to and from
 * Calendar's 0-based MONTH field internally. currentMonth and today read the device clock in the
 * default time zone. previousMonth and nextMonth move a year/month pair one step, rolling the year
 * over at the ends. buildDaysOfMonth uses getDaysInMonth to create one DayBean per day of a month.
 * Each result is a new DayBean holding the year, the month and, where set, the day.
 */
package com.obdario.daily.calendar;

import com.obdario.daily.data.DayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @功能 日历工具类，负责封装日历切换、日期格式化等基本方法
 */
public class DailyCalendarHelper {

    /**
     * 当前月
     */
    public static DayBean currentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        DayBean bean = new DayBean();
        bean.setYear(calendar.get(Calendar.YEAR));
        bean.setMonth(calendar.get(Calendar.MONTH) + 1);
        return bean;
    }

    /**
     * 当前天
     */
    public static DayBean today() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        DayBean bean = new DayBean();
        bean.setYear(calendar.get(Calendar.YEAR));
        bean.setMonth(calendar.get(Calendar.MONTH) + 1);
        bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return bean;
    }

    /**
     * 上个月
     */
    public static DayBean previousMonth(int year, int month) {
        // Only a result of 0 or less wraps around: year Y, month 1 becomes year Y-1, month 12. A
        // month above 13 is only reduced by one and is not normalized further.
        month = month - 1;
        if (month <= 0) {
            month = 12;
            year = year - 1;
        }
        DayBean bean = new DayBean();
        bean.setYear(year);
        bean.setMonth(month);
        return bean;
    }

    /**
     * 下个月
     */
    public static DayBean nextMonth(int year, int month) {
        month = month + 1;
        // Month 12 becomes month 1 of the next year. Only a single step is taken, so inputs
        // outside 1..12 are not corrected.
        if (month > 12) {
            month = 1;
            year = year + 1;
        }
        DayBean bean = new DayBean();
        bean.setYear(year);
        bean.setMonth(month);
        return bean;
    }

    /**
     * 判断是不是当前月之前的月份
     */
    public static boolean isBeforeCurrentMonth(int year, int month) {
        DayBean today = today();
        // Compares the year first and then the month within the same year. The current month
        // itself returns false.
        return year < today.getYear() || (year == today.getYear() && month < today.getMonth());
    }

    /**
     * 是否可显示
     */
    public static boolean isAvailable(int year, int month) {
        return true;
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Converts the 1-based month back to Calendar's 0-based field and sets day 1, so today's
        // day of the month cannot roll the date into the next month before getActualMaximum runs.
        // For example, month 2 gives 28 or 29 depending on the year.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取某个月的天数列表
     */
    public static List<DayBean> buildDaysOfMonth(int year, int month) {
        int number = getDaysInMonth(year, month);
        List<DayBean> days = new ArrayList<>();
        // Days run from 1 to the length of the month, so month 4 gives 30 entries with days 1 to
        // 30.
        for (int i = 0; i < number; i++) {
            DayBean bean = new DayBean();
            bean.setYear(year);
            bean.setMonth(month);
            bean.setDay(i + 1);
            days.add(bean);
        }
        return days;
    }
}
