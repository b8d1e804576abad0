package com.obdario.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that never throw: text that is not a JSON object parses to null, a missing or
 * wrongly typed key gives the default. The boolean of the parse methods asks for the failure
 * to be logged.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new Gson();

    public static JSONObject parse(String text, boolean logError) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new JSONObject(text.trim());
        } catch (JSONException e) {
            if (logError) Log.w(TAG, "not a JSON object: " + text, e);
            return null;
        }
    }

    public static JSONObject parseJson(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject parseObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject parseJsonObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject parseJSONObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject toJsonObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject toJSONObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject decodeString(String text, boolean logError) {
        return parse(text, logError);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) return "";
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key, int def) {
        if (json == null || key == null || !json.has(key)) return def;
        Object v = json.opt(key);
        if (v instanceof Number) return ((Number) v).intValue();
        return StringUtils.parseIntWithDefault(String.valueOf(v), def);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    /** Gson parse into the given type; null when the text does not fit. */
    public static <T> T fromJson(String text, TypeToken<T> type) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return GSON.fromJson(text, type.getType());
        } catch (RuntimeException e) {
            Log.w(TAG, "fromJson failed", e);
            return null;
        }
    }

    public static <T> T fromJson(String text, java.lang.reflect.Type type) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "fromJson failed", e);
            return null;
        }
    }

    public static <T> T fromJson(String text, Class<T> type) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "fromJson failed", e);
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
