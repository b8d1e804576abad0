package com.dorrerel.parseJson;

import android.util.Log;

import org.json.JSONObject;

/**
 * JSON reading helpers for server answers.
 */
public class OperateJson {

    /** Parses a JSON object; unreadable text gives null (logged when {@code log} is set). */
    public static JSONObject ReadJsonString(String text, boolean log) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            if (log) {
                Log.w("OperateJson", "not JSON: " + text);
            }
            return null;
        }
    }

    /** The value under {@code key} as text, "" when it is missing. */
    public static String getString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
