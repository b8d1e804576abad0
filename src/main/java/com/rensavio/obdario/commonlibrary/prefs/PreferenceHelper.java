/*
 * Stores and reads single key-value pairs in Android SharedPreferences: by default in a file named
 * after the app package plus "_preferences", and also in the "user_sjb" file or in a file named by
 * the caller. Every writer funnels into writeValue, which picks the typed put from the value's
 * runtime class and then applies or commits according to its async flag. Every reader goes through
 * getPrefs and a SharedPreferences getter with a fixed or given default. The Context is taken from
 * ContextHolder when an instance is built.
 */
package com.rensavio.obdario.commonlibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.core.app.ContextHolder;

public class PreferenceHelper {
    private volatile static PreferenceHelper instance;
    /**
     * Read once per instance and never reassigned, so the shared instance built by getInstance
     * never picks up a context that is set in ContextHolder afterwards.
     */
    private Context context = ContextHolder.context;
    /**
     * Derived from the package name: package a.b gives "a.b_preferences". It stays null when no
     * context was present at construction.
     */
    private String prefsName;
    public static final String USER_PREFS = "user_sjb";

    public PreferenceHelper() {
        if (context != null) {
            prefsName = context.getPackageName() + "_preferences";
        }
    }

    /**
     * Double-checked locking on the volatile field builds one shared instance. The constructor is
     * public, so other instances can still be made, and each one reads ContextHolder anew.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The methods ending in 2 only delegate to the matching plain getters.
     */
    public boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public String getString2(String key) {
        return getString(key);
    }

    public int getInt2(String key) {
        return getInt(key);
    }

    public long getLong2(String key) {
        return getLong(key);
    }

    /** Writes at once (not in the background). */
    public void commitString(String key, String value) {
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void putUserBoolean(String key, boolean value) {
        writeValue(context, USER_PREFS, key, value, false);
    }

    public void putBoolean(String key, boolean value) {
        writeValue(context, prefsName, key, value, false);
    }

    public void putBooleanAsync(String key, boolean value) {
        writeValue(context, prefsName, key, value, true);
    }

    public void putStringAsync(String key, String value) {
        writeValue(context, prefsName, key, value, true);
    }

    public void putInt(String key, int value) {
        writeValue(context, prefsName, key, value, false);
    }

    public void putIntAsync(String key, int value) {
        writeValue(context, prefsName, key, value, true);
    }

    public void putString(String key, String value) {
        writeValue(context, prefsName, key, value, false);
    }

    public void putFloatAsync(String key, float value) {
        writeValue(context, prefsName, key, value, true);
    }

    public void putLongAsync(String key, long value) {
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * A missing key reads as "" here, while getLong, getInt and getFloat without a default return
     * 0.
     */
    public String getString(String key) {
        return readString(context, prefsName, key, "");
    }


    public void putLong(String key, long value) {
        writeValue(context, prefsName, key, value, false);
    }

    public void putStringInPrefsAsync(String prefs, String key, String value) {
        writeValue(context, prefs, key, value, true);
    }


    public void putStringInPrefs(String prefs, String key, String value) {
        writeValue(context, prefs, key, value, false);
    }

    public long getLong(String key) {
        return readLong(context, prefsName, key, 0);
    }


    public void putLongInPrefs(String prefs, String key, long value) {
        writeValue(context, prefs, key, value, false);
    }

    public void putUserString(String key, String value) {
        writeValue(context, USER_PREFS, key, value, false);
    }


    public void putFloat(String key, float value) {
        writeValue(context, prefsName, key, value, false);
    }

    public int getInt(String key) {
        return readInt(context, prefsName, key);
    }

    public void putBooleanInPrefs(String prefs, String key, boolean value) {
        writeValue(context, prefs, key, value, false);
    }

    public String getString(String key, String defValue) {
        return readString(context, prefsName, key, defValue);
    }

    /**
     * Readers catch nothing. A null context makes getPrefs throw NullPointerException to the
     * caller, and a key stored with another type, for example written by putInt and read here,
     * throws ClassCastException.
     */
    public long getLong(String key, long defValue) {
        return getPrefs(context, prefsName).getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPrefs(context, prefsName).getInt(key, defValue);
    }

    public String getStringWithDefault(String key, String defValue) {
        return readString(context, prefsName, key, defValue);
    }

    private int readInt(Context context, String prefs, String key) {
        return getPrefs(context, prefs).getInt(key, 0);
    }


    public void putIntInPrefs(String prefs, String key, int value) {
        writeValue(context, prefs, key, value, false);
    }

    public void putFloatInPrefs(String prefs, String key, float value) {
        writeValue(context, prefs, key, value, false);
    }


    public int getIntWithDefault(String key, int defValue) {
        return readIntWithDefault(context, prefsName, key, defValue);
    }


    public float getFloat(String key) {
        return readFloat(context, prefsName, key);
    }


    public boolean getBoolean(String key, boolean defValue) {
        return readBoolean(context, prefsName, key, defValue);
    }


    public long getLongWithDefault(String key, long defValue) {
        return readLong(context, prefsName, key, defValue);
    }


    public String getStringInPrefs(String prefs, String key, String defValue) {
        return readString(context, prefs, key, defValue);
    }


    public long getLongInPrefs(String prefs, String key, long defValue) {
        return readLong(context, prefs, key, defValue);
    }

    private String readString(Context context, String prefs, String key, String defValue) {
        return getPrefs(context, prefs).getString(key, defValue);
    }

    private int readIntWithDefault(Context context, String prefs, String key, int defValue) {
        return getPrefs(context, prefs).getInt(key, defValue);
    }

    private boolean readBoolean(Context context, String prefs, String key, boolean defValue) {
        return getPrefs(context, prefs).getBoolean(key, defValue);
    }


    private float readFloat(Context context, String prefs, String key) {
        return getPrefs(context, prefs).getFloat(key, 0);
    }

    private double readDouble(Context context, String prefs, String key, double defValue) {
        return getPrefs(context, prefs).getFloat(key, (float) defValue);
    }



    private long readLong(Context context, String prefs, String key, long defValue) {
        return getPrefs(context, prefs).getLong(key, defValue);
    }

    public String getUserString(String key, String defValue) {
        return readString(context, USER_PREFS, key, defValue);
    }

    /**
     * Hands any object straight to writeValue, so that method's type rules apply, including
     * removal of the key when the value is null or of an unsupported type.
     */
    public void putObject(String prefs, String key, Object value, boolean async) {
        writeValue(context, prefs, key, value, async);
    }

    private void writeValue(Context context, String prefs, String key, Object value, boolean async) {
        try {
            // The catch at the end absorbs this exception, so without a context nothing is written
            // and the caller gets no error.
            if (context == null) throw new NullPointerException("Context  不能为空");
            SharedPreferences.Editor editor = getPrefs(context, prefs).edit();
            // A null value deletes the key instead of storing null, using the same apply-or-commit
            // choice as a normal write.
            if (value == null) {
                editor.remove(key);
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                return;
            }
            if (value instanceof String) {

                editor.putString(key, (String) value);

            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);

            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);

            } else if (value instanceof Double) {
                // Doubles are stored as floats by parsing their text, so precision drops:
                // 3.141592653589793 reads back through getFloat as 3.1415927.
                editor.putFloat(key, Float.valueOf(value + "").floatValue());

            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);

            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);

            } else {
                // Any other type removes the existing entry for the key and then raises an
                // exception that the catch below absorbs, so the old value is lost and the caller
                // is not told.
                editor.remove(key);
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                throw new IllegalAccessException("不支持的数据类型，建议转换成JSON 字符串或者 DB存储");
            }
            // apply updates the in-memory map at once and writes to disk in the background; commit
            // writes synchronously and returns a success flag, which is ignored here.
            if (async) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    private SharedPreferences getPrefs(Context context, String prefs) {
        // MODE_PRIVATE limits the file to this app, and the Context caches a SharedPreferences
        // object per name, so repeated lookups here are cheap.
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }


}
