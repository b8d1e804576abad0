package com.rensavio.obdario.commonlibrary.support;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

/**
 * The app's preferences (those of PreferenceHelper) with read defaults.
 */
public class PrefsStore extends PreferenceHelper {

    private static volatile PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return getIntWithDefault(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getStringWithDefault(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
