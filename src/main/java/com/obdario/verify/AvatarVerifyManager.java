package com.obdario.verify;

import com.obdario.control.init.AppPrefs;

/**
 * How avatars are verified, as the server's configuration says ("avatar_verify_type"); kept with the
 * user's preferences.
 */
public class AvatarVerifyManager {

    private static final AvatarVerifyManager INSTANCE = new AvatarVerifyManager();
    private static final String KEY = "avatar_verify_type";

    public static AvatarVerifyManager getInstance() {
        return INSTANCE;
    }

    public void setAvatarVerifyType(String type) {
        AppPrefs.commitUserString(KEY, type == null ? "" : type);
    }
}
