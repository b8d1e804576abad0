package com.obdario.model.net;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Result types of the server calls and the helpers shared by all request code.
 */
public class NetResult {

    private static final String TAG = "NetResult";

    /**
     * One answer of the server. {@code success} tells that an HTTP answer came back; the HTTP status is
     * under every status name the callers read, the body text under every body name.
     */
    public static class NetResponse {
        public boolean success;
        public int code;
        public int statusCode;
        public int responseCode;
        public String body;
        public String content;
        public String result;
        public String data;
        public String message;

        public NetResponse set(boolean success, int status, String text) {
            this.success = success;
            this.code = status;
            this.statusCode = status;
            this.responseCode = status;
            this.body = text;
            this.content = text;
            this.result = text;
            this.data = text;
            this.message = text;
            return this;
        }

        @Override
        public String toString() {
            return "NetResponse{success=" + success + ", code=" + code + ", body=" + body + "}";
        }
    }

    /** The answer as read by the media service. */
    public static class Response extends HttpNet.NetResult {
    }

    /** A form posted with {@link HttpClient#post}. */
    public static class RequestParams2 extends LinkedHashMap<String, String> {
    }

    /** Reads the message ("content") of an answer envelope. */
    public static class ContentParser {
        public int errno;
        public String content;

        public static ContentParser parse(String json, int defaultErrno) {
            ContentParser parser = new ContentParser();
            parser.errno = defaultErrno;
            JSONObject object = toJson(json);
            if (object != null) {
                parser.errno = object.optInt("errno", defaultErrno);
                parser.content = object.optString("content", null);
            } else {
                parser.content = json;
            }
            return parser;
        }
    }

    /** Reads errno and message of an answer envelope; an unreadable answer keeps the given errno. */
    public static class ResponseParser {
        public int errno;
        public int resultCode;
        public String message;

        public static ResponseParser parse(String json, int defaultErrno) {
            ResponseParser parser = new ResponseParser();
            parser.errno = defaultErrno;
            JSONObject object = toJson(json);
            if (object != null) {
                parser.errno = object.optInt("errno", defaultErrno);
                parser.message = object.optString("content", null);
            }
            parser.resultCode = parser.errno;
            return parser;
        }

        public static ResponseParser parseOrderResult(String json, int defaultErrno) {
            return parse(json, defaultErrno);
        }
    }

    private static JSONObject toJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the parameters every request carries (user, token, platform, version). */
    public static void addCommonParams(RequestParams params) {
        for (Map.Entry<String, String> entry : NetApi.commonParams().entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
    }

    public static void handleError(Throwable error) {
        Log.w(TAG, "request failed: " + error, error);
    }

    /** The user agent sent to the app's own web pages. */
    public static String getUserAgent() {
        return "Obdario/" + NetApi.versionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Body of an answer that may come Base64-encoded: JSON text is returned as it is, anything else is
     * decoded (and returned unchanged if it is no Base64).
     */
    public static String decode(String body) {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        if (text.isEmpty() || text.startsWith("{") || text.startsWith("[")) {
            return text;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return body;
        }
    }

    public static String decrypt(String body) {
        return decode(body);
    }

    static Application application() {
        return ActivityThread.currentApplication();
    }
}
