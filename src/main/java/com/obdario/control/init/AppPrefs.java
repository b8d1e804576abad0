/*
 * Static helpers for reading and writing Android SharedPreferences entries, plus the key strings
 * that name those entries. Most helpers work on one shared file, "user_sjb". A few use their own
 * file, named by a constant such as DYNAMIC_AUDIO_PATH, and keep one entry per user id.
 * getPrefsString and putPrefsString use the key as both the file name and the entry name, and
 * getCache and putCache use a separate "cache_sjb" file. Every call goes through
 * ApplicationBase.appContext, so that context must be set before any helper runs.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.common.util.StringHelper;

/**
 * The constants are stored key strings, used exactly as written, including their spelling and
 * letter case. Changing one of the texts leaves any value already saved under the old text
 * unreadable.
 */
public class AppPrefs {

    /**
     * 是否新功能：变声DIY
     */
    public static final String KEY_CHANGE_VOICE_NEW_SHOW = "KEY_CHANGE_VOICE_NEW_SHOW";

    /**
     * 动态选择类型
     */
    public static final String DYNAMIC_LIST_TYPE = "dynamiclist_type";

    /**
     * 动态列表ID
     */
    public static final String DYNAMIC_LIST_PREFIX = "dynamiclist_";
    /**
     * 排行榜选择类型
     */
    public static final String RANK_LIST_TYPE = "ranklist_type";

    /**
     * 排行榜列表数据
     */
    public static final String RANK_LIST_PREFIX = "ranklist_";

    /**
     * 礼物列表选择类型
     */
    public static final String GIFT_LIST_PREFIX = "giftlist_";

    /**
     * 礼物列表选择类型数组
     */
    public static final String GIFT_LIST_TYPE_ARRAY = "giftlist_type_array";
    /**
     * 上次选择的礼物列表类型
     */
    public static final String LAST_CHOSEN_GIFT_LIST_TYPE = "last_chosen_giftlist_type";
    /**
     * 上次选择的送礼赠送数量
     */
    public static final String LAST_SENT_GIFT_NUMBER = "last_sended_gift_number";
    /**
     * 是否新功能：小视频
     */
    public static final String SMALL_VIDEO_NEW_SHOW = "small_video_new_show";
    /**
     * 是否新功能：真心话动作
     */
    public static final String SMALL_TRUTH_NEW_SHOW = "small_truth_new_show";
    /**
     * 是否新功能：私密聊天
     */
    public static final String SMALL_PRIVATE_TRUTH_NEW_SHOW = "small_private_truth_new_show";
    /**
     * 动态客人所在列表ID
     */
    public static final String DYNAMIC_GUEST_LIST_ID = "dynamic_guestlist_id";
    /**
     * 左右滑动列表ID
     */
    public static final String DYNAMIC_LIST_ID = "dynamic_list_id";
    /**
     * 动态语音文件地址
     */
    public static final String DYNAMIC_AUDIO_PATH = "dynamic_audiopath";
    /**
     * Used as a file name by getDynamicVideoPath and putDynamicVideoPath, with entries keyed by
     * user id. Its mixed case is part of the file name.
     */
    public static final String DYNAMIC_VIDEO_PATH = "dynamic_Videopath";
    /**
     * 有好友关系的id
     */
    public static final String FRIEND_ID_PREFIX = "friend_id_";
    /**
     * 动态背景数据
     */
    public static final String DYNAMIC_BACK_DATA = "dynamic_back_data";
    /**
     * 动态 @我的 最新发送时间
     */
    public static final String MY_USERINFO_AT_ME_NEW = "myuserinfo_atmenew";
    /**
     * 动态 @我的 总消息数
     */
    public static final String MY_USERINFO_AT_ME_COUNT = "myuserinfo_atmecount";
    /**
     * 动态 评论我的 最新发送时间
     */
    public static final String MY_USERINFO_COMMENT_NEW = "myuserinfo_commentnew";
    /**
     * 动态 评论我的 总消息数
     */
    public static final String MY_USERINFO_COMMENT_COUNT = "myuserinfo_commentcount";
    /**
     * Written as "priases" in the stored key. Correcting that spelling would point at a different,
     * empty entry.
     */
    public static final String MY_USERINFO_PRAISES_COUNT = "myuserinfo_priasescount";
    public static final String MY_USERINFO_PRAISES_NEW = "myuserinfo_priasesnew";
    /**
     * 动态是否有赞我的
     */
    public static final String DYNAMIC_PRAISE_AND_FANS = "dynamic_priase_and_fans";
    /**
     * 图片赞我的个数和最新id
     */
    public static final String PHOTO_PRAISE_TIMES = "photo_priase_times";

    /**
     * 切换语音类型Set
     */
    public static final String CHANGE_VOICE_TYPE = "CHANGE_VOICE_TYPE";
    /**
     * 频道中切换tab
     */
    public static final String LIVE_TABS = "live_tabs";
    /**
     * 小视频是否允许非WIFI播放
     */
    public static final String PLAY_ON_MOBILE_NETWORK = "play_on_mobile_network";
    /**
     * 标准直播间广告图信息
     */
    public static final String LIVE_HOT_AD_INFO = "liveHotAdInfo";
    /**
     * 检查是否第一次撤回消息的，展示动画界面
     */
    public static final String RETRACT_FIRST = "retract_first";
    /**
     * 是否已展示过关注聊天引导
     */
    public static final String SHOW_FOCUS_BUTTON_PREFIX = "showfoucsbutton_";
    /**
     * 是否已展示过主动声寻聊引导
     */
    public static final String SHOW_VIDEO_TALK_PREFIX = "showvideotalk_";
    /**
     * 通知精彩缘分tab可点击
     */
    public static final String ACCOST_TIPS_CLICKED = "accost_tips_clicked";
    /**
     * 通知精彩缘分tab的动画是否首次弹出
     */
    public static final String ACCOST_TIPS_ANIMATION_SHOWED = "ACCOST_TIPS_ANIMATION_SHOWED";
    /**
     * 通知弹窗
     */
    public static final String TIME_NOTIFICATION_POPUP = "time_notification_popup";
    /**
     * 列表亲密度排序方式
     */
    public static final String INTIMACY_SORT_TYPE = "intimacy_sort_type";
    /**
     * 消息通知栏开关开时间戳
     */
    public static final String NOTIFICATION_TIMESTAMP = "notificatin_timestamp";
    /**
     * 悬浮窗权限通知时间戳
     */
    public static final String NOTIFICATION_FLOATING_TIMESTAMP = "notificatin_floating_timestamp";
    /**
     * 同意协议弹窗是否展示过
     */
    public static final String AGREEMENT_DIALOG_SHOW = "agreement_dialog_show";
    /**
     * 阅读用户隐私权版本标识
     */
    public static final String READ_USER_PRIVACY_VERSION = "read_user_privacy_version";
    /**
     * 是否允许闪验
     */
    public static final String OPEN_SHANYAN = "open_shanyan";
    /**
     * 发帖时替换初始化用户操作数据
     */
    public static final String HAD_INIT_POST_DATA = "had_init_post_data";
    /**
     * 时间差值
     */
    public static final String TIME_DIFF_VALUE = "time_d_value";
    /**
     * 我的界面cell配置
     */
    public static final String MY_MENU_VIP = "my_menu_vip";

    /**
     * 允许入场弹窗显示开关
     */
    public static final String ALLOW_ENTRY_POPUP_SWITCH = "allow_entry_popup_switch";

    /**
     * 允许入场弹窗显示自定义的描写
     */
    public static final String ALLOW_ENTRY_POPUP_DESC = "allow_entry_popup_desc";

    /**
     * 首次允许入场弹窗显示开关
     */
    public static final String ALLOW_FIRST_ALLOW_POP_SWITCH = "allow_first_allow_popSw";

    /**
     * 我的界面cell配置
     */
    public static final String MY_MENU_VERIFY = "my_menu_verify";

    /**
     * Like the other constants, this is only a key text. Whatever is stored under it is read and
     * written through the generic helpers.
     */
    public static final String FRIEND_TABS = "friend_tabs";

    /**
     * 客户端向服务器端上报活跃数据的时间间隔
     */
    public static final String REPORT_ACTIVE_TIME_INTERVAL = "report_active_time_interval";

    /**
     * 上次上报活跃数据的时间戳
     */
    public static final String LAST_REPORT_ACTIVE_TIME = "last_report_active_time";

    /**
     * 用于标识是否首次进入极速发帖界面
     */
    public static final String SHOW_DYNAMIC_PUBLISH_TIP = "show_dynamic_publish_tip";

    /**
     * 用于标识被封号用户申诉地址
     */
    public static final String ACCOUNT_APPEAL_URL = "account_appeal_url";

    /**
     * Reads from a file named by DYNAMIC_AUDIO_PATH that holds one path per user id. It returns ""
     * both for a user with no entry and in the null branch, so callers cannot tell the two apart.
     */
    public static String getDynamicAudioPath(String userid) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_AUDIO_PATH, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(userid, "");
        }
        return "";

    }

    /**
     * Writes with commit, which blocks the calling thread until the disk write finishes; the
     * success flag is dropped. Saving a new path for the same user id replaces the old one.
     */
    public static void putDynamicAudioPath(String userid, String path) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_AUDIO_PATH, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(userid, path);
            editor.commit();
        }
    }

    /**
     * The video counterpart of getDynamicAudioPath, with its own file, so audio and video paths
     * for the same user never overwrite each other.
     */
    public static String getDynamicVideoPath(String userid) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_VIDEO_PATH, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(userid, "");
        }
        return "";

    }

    /**
     * Blocking commit with its result dropped, as in putDynamicAudioPath.
     */
    public static void putDynamicVideoPath(String userid, String path) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_VIDEO_PATH, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(userid, path);
            editor.commit();
        }
    }

    /**
     * Returns the commit result, so false means the write failed. The branch with no preferences
     * object returns true without writing anything.
     */
    public static boolean putUserInt(String key, int val) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, val);
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * Both ints go into one editor and one commit, so they are stored together or not at all. A
     * null or empty key2 skips the second write. For example, putIntPair("a", 1, "", 5) stores
     * only a=1.
     */
    public static boolean putIntPair(String key1, int val1,
                                     String key2, int val2) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key1, val1);
            if (StringHelper.isNotEmpty(key2)) {
                editor.putInt(key2, val2);
            }
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * Behaves the same as commitUserString below: a blocking commit into "user_sjb" whose result
     * is returned.
     */
    public static boolean putUserString(String key, String val) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, val);
            return editor.commit();
        } else {
            return true;
        }
    }

    public static boolean commitUserString(String key, String val) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, val);
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * The same pattern as putIntPair, with strings: key2 is written only when it is not empty, and
     * both values share a single commit.
     */
    public static boolean putStringPair(String key1, String val1,
                                        String key2, String val2) {

        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key1, val1);
            if (!StringHelper.isEmpty(key2)) {
                editor.putString(key2, val2);
            }
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * The second boolean is written only when key2 is non-empty. Unlike the sibling helpers, the
     * null-preferences branch returns true after the if block rather than inside an else.
     */
    public static boolean putBooleanPair(String key1, boolean val1,
                                         String key2, boolean val2) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key1, val1);
            if (StringHelper.isNotEmpty(key2)) {
                editor.putBoolean(key2, val2);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * The second float is stored only when val2 is greater than 0 and key2 is non-empty. So
     * putFloatPair("a", 1f, "b", 0f), or a negative val2, stores only a=1; the earlier value under
     * "b" is left unchanged.
     */
    public static boolean putFloatPair(String key1, float val1, String key2, float val2) {

        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putFloat(key1, val1);
            if (val2 > 0 && !StringHelper.isEmpty(key2)) {
                editor.putFloat(key2, val2);
            }
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * Passing "" and 0f fails both conditions in putFloatPair, so only key is written.
     */
    public static boolean putUserFloat(String key, float val) {
        return putFloatPair(key, val, "", 0f);
    }

    /**
     * Blocking commit into "user_sjb"; true in the null branch without any write.
     */
    public static boolean putUserBoolean(String key, boolean val) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, val);
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * Long counterpart of putUserInt, with the same return rules.
     */
    public static boolean putUserLong(String key, long val) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, val);
            return editor.commit();
        } else {
            return true;
        }
    }

    /**
     * Returns defaultVal when the key is missing. If the entry under key was stored as another
     * type, SharedPreferences.getInt throws ClassCastException instead of returning the default.
     */
    public static int getUserInt(String key, int defaultVal) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getInt(key, defaultVal);
        } else {
            return defaultVal;
        }
    }

    /**
     * A stored null and a missing key both give defaultVal. Stored values of another type throw
     * ClassCastException, as for getUserInt.
     */
    public static String getUserString(String key, String defaultVal) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getString(key, defaultVal);
        } else {
            return defaultVal;
        }
    }

    /**
     * Floats written by putFloatPair or putUserFloat read back here. An int stored under the same
     * key throws ClassCastException rather than being converted.
     */
    public static float getUserFloat(String key, float defaultVal) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getFloat(key, defaultVal);
        } else {
            return defaultVal;
        }
    }

    /**
     * Shorthand for getUserString(key, ""), so the result is never null.
     */
    public static String getUserStringOrEmpty(String key) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * Returns defaultVal when the key is missing, which is how one-time flags start out before
     * anything is written.
     */
    public static boolean getUserBoolean(String key, boolean defaultVal) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getBoolean(key, defaultVal);
        } else {
            return defaultVal;
        }
    }

    /**
     * Only reads values written with putLong, such as by putUserLong or incrementUserLong.
     */
    public static long getUserLong(String key, long defaultVal) {
        SharedPreferences sharedPrefs = ApplicationBase.appContext.getSharedPreferences(
                "user_sjb", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getLong(key, defaultVal);
        } else {
            return defaultVal;
        }
    }


    /**
     * Reads the value, adds, writes it back and returns the new total, even if the commit failed.
     * A missing key counts as 0: with the key absent, incrementUserInt(k, 3) stores and returns 3.
     * Sums past Integer.MAX_VALUE wrap to negative.
     */
    public static int incrementUserInt(String key, int incrementVal) {
        int val = getUserInt(key, 0);
        val += incrementVal;
        putUserInt(key, val);
        return val;
    }

    /**
     * Same as incrementUserInt, but the int step is widened to long before the add, so the stored
     * total can grow past the int range.
     */
    public static long incrementUserLong(String key, int incrementVal) {
        long val = getUserLong(key, 0);
        val += incrementVal;
        putUserLong(key, val);
        return val;
    }

    /**
     * Reads per-user list text from its own file named by DYNAMIC_LIST_ID; "" when there is none.
     */
    public static String getDynamicListId(String userid) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_LIST_ID, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(userid, "");
        }
        return "";

    }

    /**
     * Replaces the user's stored list string with a blocking commit; the result is not returned.
     */
    public static void putDynamicListId(String userid, String liststring) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_LIST_ID, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(userid, liststring);
            editor.commit();
        }
    }

    /**
     * Reads from a separate file named by FRIEND_ID_PREFIX, with one int per user id; defaultval
     * when absent.
     */
    public static int getFriendIdInt(String userid, int defaultval) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(FRIEND_ID_PREFIX, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getInt(userid, defaultval);
        }
        return defaultval;
    }

    /**
     * Unlike the "user_sjb" helpers, the null-preferences branch here returns false.
     */
    public static boolean putFriendInt(String userid, int val) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(FRIEND_ID_PREFIX, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(userid, val);
            return editor.commit();
        }

        return false;
    }

    /**
     * The key is both the file name and the entry name. For example,
     * getPrefsString(RANK_LIST_TYPE) reads entry "ranklist_type" from file "ranklist_type". The
     * default is "0", not "".
     */
    public static String getPrefsString(String key) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(key, "0");
        }
        return "0";
    }

    /**
     * Writes into the file named by the key, so putPrefsString(k, v) is read back only by
     * getPrefsString(k).
     */
    public static void putPrefsString(String key, String liststring) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, liststring);
            editor.commit();
        }
    }

    /**
     * Per-user guest list text, kept in the file named by DYNAMIC_GUEST_LIST_ID and keyed by user
     * id.
     */
    public static void putGuestListId(String userid, String liststring) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_GUEST_LIST_ID, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(userid, liststring);
            editor.commit();
        }
    }

    /**
     * Returns "" when the user has no stored entry.
     */
    public static String getGuestListId(String userid) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences(DYNAMIC_GUEST_LIST_ID, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(userid, "");
        }
        return "";

    }

    // Plain accessors on the shared "user_sjb" file, the same one the user_* helpers use, so a
    // value put with putBoolean reads back with getUserBoolean and the other way round.
    public static boolean getBoolean(String key, boolean defaultVal) {
        return getUserBoolean(key, defaultVal);
    }

    public static boolean putBoolean(String key, boolean val) {
        return putUserBoolean(key, val);
    }

    /**
     * Identical to putBoolean: both end in the same blocking commit.
     */
    public static boolean commitUserBoolean(String key, boolean val) {
        return putUserBoolean(key, val);
    }

    public static int getInt(String key, int defaultVal) {
        return getUserInt(key, defaultVal);
    }

    public static boolean putInt(String key, int val) {
        return putUserInt(key, val);
    }

    public static long getLong(String key, long defaultVal) {
        return getUserLong(key, defaultVal);
    }

    public static String getString(String key, String defaultVal) {
        return getUserString(key, defaultVal);
    }

    public static boolean putString(String key, String val) {
        return putUserString(key, val);
    }

    /**
     * Same as putString; both delegate to putUserString.
     */
    public static boolean saveString(String key, String val) {
        return putUserString(key, val);
    }

    /** Cached server text (e.g. a comment list) kept in its own file; "" when none. */
    public static String getCache(String key) {
        // Reads from the separate "cache_sjb" file, so a key here never collides with the same key
        // in "user_sjb". There is no null check, unlike the other readers.
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences("cache_sjb", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void putCache(String key, String val) {
        SharedPreferences prefs = ApplicationBase.appContext.getSharedPreferences("cache_sjb", Context.MODE_PRIVATE);
        // Uses apply, which updates the in-memory copy at once and writes to disk in the
        // background. A getCache right after sees the new value, but no success result is
        // available.
        prefs.edit().putString(key, val).apply();
    }
}
