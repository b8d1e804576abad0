package com.obdario.session.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;
import com.obdario.social.auth.SessionCache;

/** Keeps the login session (SessionCache) across restarts: init restores it, logout ends it. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApplicationBase.appContext.getSharedPreferences("session_cache", Context.MODE_PRIVATE);
    }

    /** Restores a stored session, or stores the one in use. */
    public void init() {
        SharedPreferences p = prefs();
        if (SessionCache.sessionId.isEmpty()) {
            SessionCache.sessionId = p.getString("session_id", "");
            SessionCache.sessionKey = p.getString("session_key", "");
            SessionCache.sessionToken = p.getString("session_token", "");
        } else {
            p.edit().putString("session_id", SessionCache.sessionId).putString("session_key", SessionCache.sessionKey)
                    .putString("session_token", SessionCache.sessionToken).apply();
        }
    }

    public void logout() {
        SessionCache.clear();
        prefs().edit().clear().apply();
    }
}
