package com.obdario.model.net.parser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reading of the server's JSON answers. The boolean of the parse methods asks to log text that
 * is no JSON object.
 */
public class ResponseParser {

    private static final String TAG = "ResponseParser";

    /** The JSON object in text, or null when it is none. */
    public static JSONObject parse(String text, boolean logError) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            if (logError) {
                Log.w(TAG, "not a JSON object: " + text);
            }
            return null;
        }
    }

    public static JSONObject parseJson(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject parseObject(String text, boolean logError) {
        return parse(text, logError);
    }

    public static JSONObject toJsonObject(String text, boolean logError) {
        return parse(text, logError);
    }

    /** The value under key as text; null when the object or the key is missing. */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /** The value under key as an int; the fallback when it is missing or no number. */
    public static int getInt(JSONObject json, String key, int fallback) {
        if (json == null || key == null || !json.has(key)) {
            return fallback;
        }
        return json.optInt(key, fallback);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }
}
