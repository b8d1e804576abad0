package com.obdario.daily.constant;

/**
 * @功能 常量类
 */
public class DailyConstants {

    /** 日常任务通知类型字符串*/
    public static final String POPUP_TYPE = "popup";
    /** 日常任务ID前缀*/
    public static final String DAILY_PREFIX = "dayly_";
}
