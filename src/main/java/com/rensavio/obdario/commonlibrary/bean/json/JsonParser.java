package com.rensavio.obdario.commonlibrary.bean.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Gson-backed JSON helper. Text that does not parse gives null (logged), not an exception.
 */
public class JsonParser {

    private static final String TAG = "JsonParser";

    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.w(TAG, "cannot parse " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** The value for a generic type (e.g. a TypeToken's); callers cast it. */
    public Object fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "cannot parse " + type + ": " + e.getMessage());
            return null;
        }
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public Object parseJson(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Parses text into a JSONObject. When strict, text that is not a JSON object gives null;
     * otherwise it gives an empty object, so that opt* reads can follow directly.
     */
    public static JSONObject parse(String json, boolean strict) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "not a JSON object: " + e.getMessage());
            return strict ? null : new JSONObject();
        }
    }
}
