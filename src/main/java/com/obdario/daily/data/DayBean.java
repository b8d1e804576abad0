/*
 * Holds one calendar day as int year, month and day, plus the sign record for that day if any and
 * a selection flag. DailySignDayBinder compares the date with today, shows a mood icon when sign
 * is non-null, and highlights the cell when selected.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 表示一天
 */
public class DayBean implements Serializable {

    private int day;
    private int month;
    private int year;

    private SignItemBean sign;

    private boolean selected;

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public SignItemBean getSign() {
        return sign;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSign(SignItemBean sign) {
        this.sign = sign;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
