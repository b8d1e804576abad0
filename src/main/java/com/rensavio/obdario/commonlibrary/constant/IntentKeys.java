/*
 * Defines the string keys that senders and receivers of Intent extras and Bundles share. A
 * receiver finds a value only when it reads with the same key the sender used, so changing a
 * constant's value breaks every pairing that relies on it.
 */
package com.rensavio.obdario.commonlibrary.constant;

/**
 * 用于Intent传值的Key.
 *
 */
public interface IntentKeys {

    /**
     * Key spellings mix plain lowercase, KEY_ prefixed and common_key_ prefixed forms; whatever
     * the form, each value must stay distinct, since putting two extras under one key keeps only
     * the later value.
     */
    String USER_NAME = "username";//用户名
    String USER_PHONE = "userphone";//用户手机号码
    String PASSWORD = "key_password";//用户密码
    String VERIFY_CODE = "verifycode";//验证码
    String TYPE_PASSWORD = "type_password";
    String TYPE_CODE = "type_code";

    String CHAT_FROM_TYPE = "KEY_CHAT_FROM_TYPE";
    /**
     * The lowercase value userid differs from ID's KEY_ID, so a user id and a generic id can
     * travel in the same Intent.
     */
    String USER_ID = "userid";
    String USER_INFO = "userinfo";// 用户信息
    String AVATAR = "avatar";
    String COME_FROM = "comefrom";
    String PUT_PACKETS_COME_FROM = "putpackets_comefrom";
    String FAMILY_ID = "familyId";

    String TITLE_COMMON = "KEY_TITLE_COMMON";
    String VIDEO_PATH_LOCAL = "KEY_VIDEO_PATH_LOCAL";
    String PHOTO_LIST_PATH_LOCAL = "KEY_PHOTO_LIST_PATH_LOCAL";

    String MODEL = "KEY_MODEL";
    String FROM_ACTIVITY = "KEY_FROM_ACTIVITY";
    String ID = "KEY_ID";
    String ROOM_ID = "KEY_ROOM_ID";
    String TYPE = "KEY_TYPE";
    String MODE = "KEY_MODE";
    String USER_BASE_INFO_ARGUMENTS = "KEY_USERBAEINFO_ARGUMENTS";

    String PATH = "KEY_PATH";
    String TOP_MARGIN = "KEY_TOP_MARGIN";
    String AROUTER_PATH = "KEY_AROUTER_PATH";

    String DATA = "KEY_DATA";
    String TAB_NAME = "KEY_TAB_NAME";
    String TAB_NAME_OF_CHILD = "KEY_TAB_NAME_OF_CHILD";
    String BOOLEAN = "KEY_BOOLEAN";
    String OPEN_EXPRESS = "KEY_OPEN_EXPRESS";
    String OPEN_SMALL_GAME = "KEY_OPEN_SMALL_GAME";
    String OPEN_SHANMENG = "KEY_OPEN_SHANMENG";
    String EMOJI_SCENE_BOOLEAN = "KEY_EMOJI_SCENE_BOOLEAN";

    String FROM = "KEY_FROM";
    String IM_OPEN_TYPE_YX = "KEY_IM_OPEN_TYPE_YX";

    String URL = "url";
    String PERMISSION = "KEY_PERMISSION";
    String PERMISSION_DESC = "KEY_PERMISSION_DESC";

    String RING_NOTIFY_DEFAULT_SWITCH_PREFIX = "KEY_RING_NOTIFY_DEFAULT_SWITCH_";
    String TAG = "common_key_tag";

    String FROM_CHAT = "KEY_FROM_CHAT";
    String TT_AD_DATA = "common_key_tt_ad_data";
    String FULL_SCREEN_WEB = "common_key_full_screen_web";
    String SHOW_ERROR_WEB = "common_key_show_error_web";
    String IS_GAME_WEB = "common_key_is_game_web";
    String GAME_ROOM_CODE = "common_key_game_room_code";
    String GAME_MSG_ID = "common_key_game_msg_id";
    String WEB_TYPE = "common_key_web_type";
    String VIDEO_CONFIG = "common_key_video_config";

    String MEDIA_IS_PRIVATE = "common_key_media_is_private";
    /**
     * Distinct from PERMISSION, whose value is the shorter KEY_PERMISSION, so the two never
     * overwrite each other in one Bundle.
     */
    String PERMISSION_KEY = "KEY_PERMISSION_KEY";

    String BLANK_KEY = "";
}
