package com.dorrerel.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (signed-in user id and token, filters, switches), one preferences file.
 */
public class SharePreferenceHelp {

    /** The preferences file; NetApi reads the session ("userid", "token") from it too. */
    public static final String FILE_NAME = "dorrerel_prefs";

    private static SharePreferenceHelp instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceHelp getInstance(Context context) {
        // a fragment asks in its constructor before it has an activity, an activity in a field before it is attached
        if (context == null || context instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) context).getBaseContext() == null) {
            context = com.obdario.common.util.AppContexts.get();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // one per application (a host that makes a new application, as a test run does, gets fresh settings)
        if (instance == null || instance.context != app) {
            instance = new SharePreferenceHelp(app);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public String getStringValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Stores one value, or several key/value pairs given in turn. */
    public void setStringValue(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Stores two int values in one write. */
    public void setIntValue(String key, int value, String key2, int value2) {
        prefs.edit().putInt(key, value).putInt(key2, value2).apply();
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
