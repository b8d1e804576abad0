package com.rensavio.obdario.commonlibrary.helper.oss;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.obdario.model.net.NetApi;
import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Object storage of the app's media (avatars, album and chat pictures, videos, verification
 * photos). A file goes up under an object key such as "album/l/20240131/1234_5f0c.jpg": a
 * multipart POST to https://oss.(domain)/put.php with the key, the upload type, the session's
 * common parameters and the file. It is then served at https://oss.(domain)/get.php?key=(key),
 * and the key or that URL is handed to the server calls that use the file.
 * The blocking methods return the object's URL ("" when the upload failed); the others call
 * back on a background thread.
 */
public class AliOssHelper {

    private static final String TAG = "AliOssHelper";
    private static final AliOssHelper INSTANCE = new AliOssHelper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static AliOssHelper getInstance() {
        return INSTANCE;
    }

    // ---- callbacks ----

    /**
     * Outcome of upload(..., UploadCallback); overriding either name of each outcome works.
     * onUploadSuccess gets the object's URL (its net path) first and last: its callers read it
     * from either place.
     */
    public interface UploadCallback {
        default void onSuccess(String objectKey, Uri uri, String url) {
            onUploadSuccess(url, uri, url);
        }

        default void onUploadSuccess(String netPath, Uri uri, String url) {
        }

        default void onFailure(Uri uri, String message) {
            onUploadFailed(uri, message);
        }

        default void onUploadFailed(Uri uri, String message) {
            onUploadFailure(uri, message);
        }

        default void onUploadFailure(Uri uri, String message) {
        }
    }

    public interface UploadListener {
        void onSuccess(String uploadType, Uri uri, String objectKey);

        void onFailed(Uri uri, String message);
    }

    public interface OnUploadListener {
        void onSuccess(String uploadType, Uri uri, String objectKey);

        void onFailure(Uri uri, String message);
    }

    public interface OssUploadListener {
        void onUploadUrl(String url, Uri uri, String objectKey);

        default void onUploadFailed(Uri uri, String message) {
        }
    }

    /** Upload progress in bytes. */
    public interface OssProgressCallback<T> {
        void onProgress(T request, long currentSize, long totalSize);
    }

    /** Temporary storage credentials the server hands out. */
    public static class StsInfo extends BaseBean {
    }

    // ---- object keys ----

    /** dir/yyyyMMdd/(user)_(time)_(random).(extension of path) */
    public String buildObjectKey(String dir, String path) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String prefix = dir == null || dir.isEmpty() ? "" : trimSlashes(dir) + "/";
        return prefix + day + "/" + UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis()
                + "_" + UUID.randomUUID().toString().substring(0, 8) + extensionOf(path);
    }

    public String createObjectKey(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String getObjectName(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String buildUploadPath(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    /** A key for a file that keeps its own name (e.g. album pictures saved under a name). */
    public String buildObjectName(String dir, String name) {
        return buildObjectKey(dir, name);
    }

    /** Key of a blog (post) file. */
    public String getObjectKey(String path) {
        return buildObjectKey("blog", path);
    }

    /** Key of a blog (post) video. */
    public String createObjectName(String path) {
        return buildObjectKey("blog/video", path);
    }

    /** Key of a user file. */
    public String uploadFile(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    // ---- blocking uploads (call off the main thread) ----

    public String upload(String uploadType, String objectKey, Uri uri) {
        return put(uploadType, objectKey, uri, null);
    }

    public String uploadFile(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    public String uploadFileByUri(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    public String uploadImage(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    public String uploadImageFile(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    public String uploadVideo(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    public String uploadVideoFile(String uploadType, String objectKey, Uri uri) {
        return upload(uploadType, objectKey, uri);
    }

    // ---- uploads in the background ----

    public void upload(final String uploadType, final String objectKey, final Uri uri, final UploadCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String url = put(uploadType, objectKey, uri, null);
            if (callback == null) {
                return;
            }
            if (url.isEmpty()) {
                callback.onFailure(uri, objectKey);
            } else {
                callback.onSuccess(objectKey, uri, url);
            }
        });
    }

    public void uploadWithProgress(final String uploadType, final String objectKey, final Uri uri,
                                   final OnUploadListener listener,
                                   final OssProgressCallback<PutObjectRequest> progress) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String url = put(uploadType, objectKey, uri, progress);
            if (listener == null) {
                return;
            }
            if (url.isEmpty()) {
                listener.onFailure(uri, objectKey);
            } else {
                listener.onSuccess(uploadType, uri, objectKey);
            }
        });
    }

    // ---- the transfer ----

    /** URL an object is served at. */
    private static String objectUrl(String objectKey) {
        try {
            return "https://oss." + NetApi.getDomain() + "/get.php?key=" + URLEncoder.encode(objectKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String put(String uploadType, String objectKey, Uri uri, OssProgressCallback<PutObjectRequest> progress) {
        if (objectKey == null || objectKey.isEmpty() || uri == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = read(uri);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + uri + ": " + e.getMessage());
            return "";
        }
        String key = trimSlashes(objectKey);
        String query = NetApi.getCommonParams(AppContextHolder.appContext);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("uploadtype", uploadType == null ? "" : uploadType)
                .addFormDataPart("file", key.substring(key.lastIndexOf('/') + 1), new ProgressBody(bytes, progress))
                .build();
        Request request = new Request.Builder()
                .url("https://oss." + NetApi.getDomain() + "/put.php" + (query == null || query.isEmpty() ? "" : "?" + query))
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            // The server answers {"errno":0,...} when it has kept the object.
            if (response.isSuccessful() && JsonParser.parse(text, false).optInt("errno", -1) == 0) {
                return objectUrl(key);
            }
            Log.w(TAG, "upload of " + objectKey + " answered " + response.code() + " " + text);
        } catch (IOException e) {
            Log.w(TAG, "upload of " + objectKey + " failed: " + e.getMessage());
        }
        return "";
    }

    private static byte[] read(Uri uri) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            in = new FileInputStream(new File(uri.getPath()));
        } else {
            Context context = AppContextHolder.appContext;
            if (context == null) {
                throw new IOException("no context to read " + uri);
            }
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        }
        try (InputStream is = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot).toLowerCase(Locale.US) : "";
    }

    private static String trimSlashes(String s) {
        int a = 0, b = s.length();
        while (a < b && s.charAt(a) == '/') {
            a++;
        }
        while (b > a && s.charAt(b - 1) == '/') {
            b--;
        }
        return s.substring(a, b);
    }

    /** Request body that reports how much of it has been written. */
    private static final class ProgressBody extends RequestBody {
        private final byte[] bytes;
        private final OssProgressCallback<PutObjectRequest> progress;

        ProgressBody(byte[] bytes, OssProgressCallback<PutObjectRequest> progress) {
            this.bytes = bytes;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return bytes.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            PutObjectRequest request = new PutObjectRequest();
            int chunk = 16 * 1024;
            for (int off = 0; off < bytes.length; off += chunk) {
                int n = Math.min(chunk, bytes.length - off);
                sink.write(bytes, off, n);
                if (progress != null) {
                    progress.onProgress(request, off + n, bytes.length);
                }
            }
            if (bytes.length == 0 && progress != null) {
                progress.onProgress(request, 0, 0);
            }
        }
    }
}
