package com.obdario.constants;

import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * key 常量及动态 key 生成工具
 * 统一加 MeConstants.prefix 前缀
 *
 * @class name：VisitorAvatarKeys
 */
public class VisitorAvatarKeys {

    // --- 静态常量（简单 key） ---
    public static final String fansAddNewKey = MeConstants.prefix + "KEY_FANS_ADD_NEW";
    public static final String myAuthEnterTextKey = MeConstants.prefix + "MY_AUTH_ENTER_TEXT";
    public static final String userPlayVoiceKey = MeConstants.prefix + "USER_PLAY_VOICE";
    /**
     * The name ends with an underscore, and callers append their own suffix to it.
     */
    public static final String systemSettingUserFeaturePrefix = MeConstants.prefix + "SYSTEM_SETTING_USER_FEATURE_";

    // --- 动态 key 生成（运行时拼接） ---

    /** 新访客头像 key，格式：me_visitor_new_avatar{userId} */
    public static final String visitorNewAvatarPrefix = MeConstants.prefix + "visitor_new_avatar";

    /** 获取当前用户的新访客头像 key */
    public static String getVisitorNewAvatarKey() {
        // The key is built on every call rather than cached, so it follows whichever user id is
        // current. The id is appended with no separator.
        return visitorNewAvatarPrefix + UserManager.getInstance().getUserId();
    }
}
