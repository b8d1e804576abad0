/*
 * Builds key strings for red-dot and visitor counters. The fixed keys share a prefix joined at
 * class load, and the visitor count key is made per user at call time.
 */
package com.obdario.common.constants;

import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * Each RED_POINT_* value is the prefix plus a suffix; for example, RED_POINT_SETTINGS is
 * "red_point_settings".
 */
public class NotificationKeys {
    /** 小红点sp key 头*/
    public static final String RED_POINT_PREFIX = "red_point_";
    /** 主页Tab小红点sp key 头*/
    public static final String MAINTAB_RED_POINT_PREFIX = "maintab_red_point_";
    /** 设置 */
    public static final String RED_POINT_SETTINGS = RED_POINT_PREFIX + "settings";
    /** 反馈 */
    public static final String RED_POINT_FEEDBACK = RED_POINT_PREFIX + "feedback";
    /** 认证 */
    public static final String RED_POINT_VERIFY = RED_POINT_PREFIX + "verify";
    /** 贵族体系 */
    public static final String RED_POINT_NOBILITY = RED_POINT_PREFIX + "nobility";
    /** 分享 */
    public static final String RED_POINT_SHARE = RED_POINT_PREFIX + "share";
    /** 任务 */
    public static final String RED_POINT_TASK = RED_POINT_PREFIX + "task";

    /** 访客小红点key */
    public static final String VISITOR_NEW_COUNT = "visitor_new_count";
    /** 访客小红点守护数 */
    public static final String VISITOR_NEW_WATCHMAN = "visitor_new_watchman";
    /** 访客小红点收入数 */
    public static final String VISITOR_NEW_INCOME = "visitor_new_income";
    /** 访客小红点支出数 */
    public static final String VISITOR_NEW_PAYMENT = "visitor_new_payment";
    /** 帖子 红点*/
    public static final String BLOG_NEW_COUNT = "blog_new_count";
    /** 新动态 红点*/
    public static final String NEW_DYNAMIC_COUNT = "new_dynamic_count";

    /**
     * 获取访客小红点key
     */
    public static String getVisitorNewCountKey() {
        // Appends the current user id with no separator, so id 123 gives visitor_new_count123 and
        // each account reads its own count. The id is read again on every call.
        return VISITOR_NEW_COUNT + UserManager.getInstance().getUserId();
    }
}
