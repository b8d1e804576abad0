package com.obdario.daily.constant;

/**
 * @功能 日常任务Intent参数常量类
 */
public class DailyIntentKeys {

    /** 跳转Intent*/
    public static final String KEY_COME_FROM = "key_come_from";

    /** 感受类型Intent*/
    public static final String KEY_FEEL_TYPE = "key_feel_type";

    /** 标题Intent*/
    public static final String KEY_TITLE = "key_title";

    /** 文字Intent*/
    public static final String KEY_SUCCESS_TEXT = "key_success_text";
}
