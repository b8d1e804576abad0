// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year / month / day / hour / minute / second wheels found (in that order) among the WheelViews inside the given
 * view; type[i] says whether wheel i is shown. The range set by setRangDate limits the choosable dates.
 */
public class WheelTime {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final View view;
    private final boolean[] type;
    private final WheelView[] wheels = new WheelView[6];
    private int startYear = DEFAULT_START_YEAR, startMonth = 1, startDay = 1;
    private int endYear = DEFAULT_END_YEAR, endMonth = 12, endDay = 31;
    private int currentYear;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        List<WheelView> found = new ArrayList<>();
        collect(view, found);
        for (int i = 0; i < wheels.length && i < found.size(); i++) {
            WheelView w = found.get(i);
            wheels[i] = w;
            w.setGravity(gravity);
            w.setTextSize(textSize);
            w.setVisibility(i < type.length && type[i] ? View.VISIBLE : View.GONE);
        }
    }

    private static void collect(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public View getView() {
        return view;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void setPicker(int year, int month, int day) {
        setPicker(year, month, day, 0, 0, 0);
    }

    /** month is 0-11. */
    public void setPicker(int year, final int month, int day, int h, int m, int s) {
        year = Math.max(startYear, Math.min(endYear, year));
        currentYear = year;
        WheelView wvYear = wheels[0], wvMonth = wheels[1], wvDay = wheels[2];
        if (wvYear != null) {
            wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
            wvYear.setCurrentItem(year - startYear);
            wvYear.setOnItemSelectedListener(index -> {
                currentYear = index + startYear;
                updateMonthsAndDays();
            });
        }
        if (wvMonth != null) {
            int min = minMonth(year), max = maxMonth(year);
            int mon = Math.max(min, Math.min(max, month + 1));
            wvMonth.setAdapter(new NumericWheelAdapter(min, max));
            wvMonth.setCurrentItem(mon - min);
            wvMonth.setOnItemSelectedListener(index -> updateDays());
        }
        if (wvDay != null) {
            updateDays();
            int min = (Integer) wvDay.getAdapter().getItem(0);
            int max = min + wvDay.getAdapter().getItemsCount() - 1;
            wvDay.setCurrentItem(Math.max(min, Math.min(max, day)) - min);
        }
        int[] hms = {h, m, s};
        int[] maxes = {23, 59, 59};
        for (int i = 0; i < 3; i++) {
            WheelView w = wheels[3 + i];
            if (w == null) continue;
            w.setAdapter(new NumericWheelAdapter(0, maxes[i]));
            w.setCurrentItem(hms[i]);
        }
    }

    private int minMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int maxMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private int selectedMonth() {
        WheelView wvMonth = wheels[1];
        if (wvMonth == null || wvMonth.getAdapter() == null) return 1;
        return (Integer) wvMonth.getAdapter().getItem(wvMonth.getCurrentItem());
    }

    private void updateMonthsAndDays() {
        WheelView wvMonth = wheels[1];
        if (wvMonth != null) {
            int month = selectedMonth();
            int min = minMonth(currentYear), max = maxMonth(currentYear);
            wvMonth.setAdapter(new NumericWheelAdapter(min, max));
            wvMonth.setCurrentItem(Math.max(min, Math.min(max, month)) - min);
        }
        updateDays();
    }

    private void updateDays() {
        WheelView wvDay = wheels[2];
        if (wvDay == null) return;
        int oldDay = wvDay.getAdapter() == null ? 1 : (Integer) wvDay.getAdapter().getItem(wvDay.getCurrentItem());
        int month = selectedMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentYear, month - 1, 1);
        int min = 1, max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentYear == startYear && month == startMonth) min = Math.min(startDay, max);
        if (currentYear == endYear && month == endMonth) max = Math.min(endDay, max);
        wvDay.setAdapter(new NumericWheelAdapter(min, max));
        wvDay.setCurrentItem(Math.max(min, Math.min(max, oldDay)) - min);
    }

    public void setLabels(String year, String month, String day, String hours, String mins, String seconds) {
        String[] labels = {year, month, day, hours, mins, seconds};
        for (int i = 0; i < wheels.length; i++) if (wheels[i] != null && labels[i] != null) wheels[i].setLabel(labels[i]);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView w : wheels) if (w != null) w.setCyclic(cyclic);
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView w : wheels) if (w != null) w.isCenterLabel(isCenterLabel);
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView w : wheels) if (w != null) w.setDividerColor(dividerColor);
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView w : wheels) if (w != null) w.setTextColorCenter(textColorCenter);
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView w : wheels) if (w != null) w.setTextColorOut(textColorOut);
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView w : wheels) if (w != null) w.setDividerType(dividerType);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView w : wheels) if (w != null) w.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    private int value(int i) {
        WheelView w = wheels[i];
        if (w == null || w.getAdapter() == null) return 0;
        return (Integer) w.getAdapter().getItem(w.getCurrentItem());
    }

    /** "year-month-day hour:minute:second", month 1-12. */
    public String getTime() {
        return value(0) + "-" + value(1) + "-" + value(2) + " " + value(3) + ":" + value(4) + ":" + value(5);
    }
}
