/*
 * Formats epoch-millisecond timestamps as Chinese weekday names, pattern-formatted dates and short
 * relative labels, using the device's default time zone and locale.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static final String TAG = "TimeUtils";
    
    //常量
    public static final String SUNDAY = "星期日";
    public static final String MONDAY = "星期一";
    public static final String TUESDAY = "星期二";
    public static final String WEDNESDAY = "星期三";
    public static final String THURSDAY = "星期四";
    public static final String FRIDAY = "星期五";
    public static final String SATURDAY = "星期六";
    public static final int DAYS_PER_WEEK = 7;
    public static String[] WEEKDAY_NAMES = new String[]{SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};
  
    /** 
     * 获取给定时间是星期几
     */  
    public static String getWeekdayName(long time) {
        Calendar calendar = Calendar.getInstance();  
        calendar.setTimeInMillis(time);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);  
       
        // Calendar numbers days from Sunday = 1 to Saturday = 7, so weekday - 1 indexes
        // WEEKDAY_NAMES; a Monday gives 2 and MONDAY.
        if(weekday >= 1 && weekday <= DAYS_PER_WEEK){
            return WEEKDAY_NAMES[weekday - 1];  
        }else{
            return null;
        }  
    }

    /**
     * 格式化时间
     * @param time      时间
     * @param format    格式化  yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time,String format){
        // A zero timestamp is treated as unset and formats to "".
        if (time == 0){
            return "";
        }
        if(TextUtils.isEmpty(format)){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return  new SimpleDateFormat(format).format(new Date(time));
    }

    public static String formatRelativeTime(long currentTimeInMillis, long time) {
        // Whole seconds elapsed; times in the future give a negative diff and fall into the first
        // branch.
        long diff = (currentTimeInMillis - time) / 1000;
        String showTime = "";

        Logger.debug(TAG, "当前时间:" + formatTime(currentTimeInMillis, ""));
        Logger.debug(TAG, "转换时间:" + formatTime(time, ""));
        // Each bucket uses integer division, so 7199 seconds gives 1小时前 and 7200 gives 2小时前; from
        // seven days on, the month, day and time are shown instead.
        if (diff <= 60) {
            showTime = "刚刚";
        } else if (diff < 3600) {
            showTime = (diff / 60) + "分钟前";
        } else if (diff < 86400) {
            showTime = (diff / 3600) + "小时前";
        } else if (diff < 604800) {
            showTime = (diff / 86400) + "天前";
        } else {
            showTime = formatTime(time, "MM-dd HH:mm");
        }
        return showTime;
    }


}
