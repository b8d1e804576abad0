package com.obdario.daily.constant;

/**
 * @功能 日常任务ID常量类
 */
public class DailyTaskIds {

    /**  按照日常任务编号ID划分*/
    /** 每日签到任务*/
    public static final String FIRST_TASK_ID = "dayly_001";

    /** 每日首次发送互动任务*/
    public static final String SECOND_TASK_ID = "dayly_002";
}
