// Stand-in for xUtils3 (org.xutils), not served on Maven Central.
package org.xutils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * x.http(): HTTP GET/POST with HttpURLConnection on a background thread; the callback runs on the main thread
 * (onStarted for a ProgressCallback, then onSuccess or onError or onCancelled, then onFinished).
 * x.image(): loads an image (URL or file path) the same way and shows it in an ImageView.
 */
public final class x {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Http HTTP = new Http();
    private static final Image IMAGE = new Image();
    private static Application app;

    private x() {
    }

    public static Http http() {
        return HTTP;
    }

    public static Image image() {
        return IMAGE;
    }

    public static Application app() {
        return app;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean debug) {
        }
    }

    /** One running request. */
    private static final class Task implements Callback.Cancelable {
        volatile boolean cancelled;
        volatile Future<?> future;
        volatile HttpURLConnection connection;

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
            Future<?> f = future;
            if (f != null) f.cancel(true);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    private interface Body {
        Object load(Task task) throws Exception;
    }

    private static <T> Callback.Cancelable run(Callback.CommonCallback<T> callback, Body body, Class<?> resultType,
                                              java.util.function.Function<Object, Object> convert) {
        Task task = new Task();
        if (callback instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) callback).onWaiting();
        task.future = EXECUTOR.submit(() -> {
            Object result = null;
            Throwable error = null;
            if (callback instanceof Callback.ProgressCallback && !task.cancelled) {
                MAIN.post(((Callback.ProgressCallback<T>) callback)::onStarted);
            }
            try {
                result = convert.apply(body.load(task));
            } catch (Throwable e) {
                error = e;
            }
            final Object r = result;
            final Throwable err = error;
            MAIN.post(() -> {
                if (callback == null) return;
                if (task.cancelled) {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (err != null) {
                    callback.onError(err, false);
                } else {
                    try {
                        callback.onSuccess((T) r);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                }
                callback.onFinished();
            });
        });
        return task;
    }

    /** The ResultType the callback class declares (String when it cannot be read). */
    static Class<?> resultTypeOf(Object callback) {
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            java.util.List<Type> types = new java.util.ArrayList<>(java.util.Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                    if (args.length == 1 && args[0] instanceof Class) return (Class<?>) args[0];
                }
            }
        }
        return String.class;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static final class Http {
        public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
            return request("GET", params, callback);
        }

        public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
            return request("POST", params, callback);
        }

        private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
            Class<?> type = resultTypeOf(callback);
            return run(callback, task -> execute(method, params, task), type, bytes -> convert((byte[]) bytes, type));
        }

        private static Object convert(byte[] bytes, Class<?> type) {
            if (type == byte[].class) return bytes;
            String text = new String(bytes, StandardCharsets.UTF_8);
            try {
                if (type == JSONObject.class) return new JSONObject(text);
                if (type == JSONArray.class) return new JSONArray(text);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return text;
        }

        private static byte[] execute(String method, RequestParams params, Task task) throws IOException {
            String url = params.getUri();
            String query = RequestParams.encode(params.getQueryStringParams());
            boolean multipart = !params.getFileParams().isEmpty();
            if ("GET".equals(method) && !params.getBodyParams().isEmpty()) {
                query = query.isEmpty() ? RequestParams.encode(params.getBodyParams()) : query + "&" + RequestParams.encode(params.getBodyParams());
            }
            if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            task.connection = c;
            try {
                c.setConnectTimeout(params.getConnectTimeout());
                c.setReadTimeout(params.getReadTimeout());
                c.setRequestMethod(method);
                if (params.getCacheMaxAge() <= 0) c.setUseCaches(false);
                for (Map.Entry<String, String> h : params.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                if ("POST".equals(method)) {
                    c.setDoOutput(true);
                    if (multipart) {
                        String boundary = "----xutils" + System.nanoTime();
                        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
                            for (String[] p : params.getBodyParams()) {
                                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                                        + (p[1] == null ? "" : p[1]) + "\r\n").getBytes(StandardCharsets.UTF_8));
                            }
                            for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
                                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                                        + f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                                out.write(Files.readAllBytes(f.getValue().toPath()));
                                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                            }
                            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                        }
                    } else {
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(RequestParams.encode(params.getBodyParams()).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
                int code = c.getResponseCode();
                if (code >= 300) throw new IOException("HTTP " + code + " " + url);
                try (InputStream in = c.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                c.disconnect();
            }
        }
    }

    public static final class Image {
        public void bind(ImageView view, String url) {
            bind(view, url, ImageOptions.DEFAULT, null);
        }

        public void bind(ImageView view, String url, ImageOptions options) {
            bind(view, url, options, null);
        }

        public void bind(final ImageView view, String url, ImageOptions options, final Callback.CommonCallback<Drawable> callback) {
            final ImageOptions opts = options == null ? ImageOptions.DEFAULT : options;
            if (opts.getLoadingDrawableId() != 0) view.setImageResource(opts.getLoadingDrawableId());
            view.setTag(view.getId(), url);
            loadDrawable(url, opts, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    view.setScaleType(opts.getImageScaleType());
                    view.setImageDrawable(result);
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (opts.getFailureDrawableId() != 0) view.setImageResource(opts.getFailureDrawableId());
                    if (callback != null) callback.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (callback != null) callback.onCancelled(cex);
                }

                @Override
                public void onFinished() {
                    if (callback != null) callback.onFinished();
                }
            }, view.getContext());
        }

        public Callback.Cancelable loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
            return loadDrawable(url, options, callback, app);
        }

        private Callback.Cancelable loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback, Context context) {
            final ImageOptions opts = options == null ? ImageOptions.DEFAULT : options;
            return run(callback, task -> {
                byte[] bytes;
                if (url == null || url.isEmpty()) throw new IOException("no image url");
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    task.connection = c;
                    try (InputStream in = c.getInputStream()) {
                        bytes = readAll(in);
                    } finally {
                        c.disconnect();
                    }
                } else {
                    try (InputStream in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url)) {
                        bytes = readAll(in);
                    }
                }
                BitmapFactory.Options o = new BitmapFactory.Options();
                if (opts.getWidth() > 0 && opts.getHeight() > 0) {
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                    int sample = 1;
                    while (o.outWidth / (sample * 2) >= opts.getWidth() && o.outHeight / (sample * 2) >= opts.getHeight()) sample *= 2;
                    o = new BitmapFactory.Options();
                    o.inSampleSize = sample;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                if (bitmap == null) throw new IOException("not an image: " + url);
                return bitmap;
            }, Drawable.class, bitmap -> context != null ? new BitmapDrawable(context.getResources(), (Bitmap) bitmap)
                    : new BitmapDrawable((Bitmap) bitmap));
        }
    }
}
