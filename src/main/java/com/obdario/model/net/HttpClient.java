package com.obdario.model.net;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's okhttp client: form posts (login, register, profile), prepared requests and avatar uploads.
 * Answers arrive on okhttp's threads.
 */
public class HttpClient {

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Posts the form (plus the common parameters) to url. */
    public static void post(String url, NetResult.RequestParams2 params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : NetApi.commonParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        enqueue(new Request.Builder().url(url).header("User-Agent", NetResult.getUserAgent()).post(form.build())
                .build(), callback);
    }

    public static void enqueue(Request request, Callback callback) {
        client().newCall(request).enqueue(callback);
    }

    /**
     * Sends a new avatar to user./avatar.php: a local image file is uploaded, anything else (an uploaded
     * object's URL or key) is sent as the "avatar" value. The answer carries avatar and avatar_large.
     */
    private static void sendAvatar(String action, String avatar, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : NetApi.commonParams().entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart("action", action);
        File file = avatar == null ? null : new File(avatar);
        if (file != null && file.isFile()) {
            body.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        } else {
            body.addFormDataPart("avatar", avatar == null ? "" : avatar);
        }
        String url = "https://user." + NetApi.getDomain() + "/avatar.php";
        enqueue(new Request.Builder().url(url).header("User-Agent", NetResult.getUserAgent()).post(body.build())
                .build(), callback);
    }

    public static void uploadAvatar(String avatar, Callback callback) {
        sendAvatar("upload", avatar, callback);
    }

    public static void updateAvatar(String avatar, Callback callback) {
        sendAvatar("update", avatar, callback);
    }

    public static void submitAvatar(String avatar, Callback callback) {
        sendAvatar("submit", avatar, callback);
    }

    /** Cancels every running and queued call. */
    public static synchronized void cancelAll() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    /** Drops the client (and its connections and cookies); the next call makes a new one. */
    public static synchronized void reset() {
        if (client != null) {
            client.dispatcher().cancelAll();
            client.connectionPool().evictAll();
            client = null;
        }
    }
}
