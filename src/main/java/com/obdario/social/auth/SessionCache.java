package com.obdario.social.auth;

/**
 * The login session (id, key, token) and the profile a third-party sign-in returned (screen name,
 * nickname, gender, avatar), kept for the screens that finish the sign-up.
 */
public class SessionCache {
    public static String sessionId = "";
    public static String sessionKey = "";
    public static String sessionToken = "";
    public static String screenName = "";
    public static String nickname = "";
    public static String gender = "";
    public static String headImage = "";
    public static String avatarLarge = "";

    public static void clear() {
        sessionId = "";
        sessionKey = "";
        sessionToken = "";
        screenName = "";
        nickname = "";
        gender = "";
        headImage = "";
        avatarLarge = "";
    }
}
