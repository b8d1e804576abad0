package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a voice message, a picture, an animation, an update) on a background thread
 * into the save path (by default AppPaths.audioDir/&lt;name of the URL&gt;). The callback hears
 * progress and the end on the main thread. With useCache an already downloaded file is answered at
 * once.
 */
public class AudioDownloader {
    /** Codes of onError: no URL, HTTP status other than 200, network or file failure. */
    public static final int ERROR_URL = 1, ERROR_HTTP = 2, ERROR_IO = 3;

    private final String url;
    private final DownloadCallback callback;
    private final boolean useCache;
    private String savePath;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AudioDownloader(String url, DownloadCallback callback, boolean useCache) {
        this.url = url;
        this.callback = callback;
        this.useCache = useCache;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setFilePath(String path) {
        setSavePath(path);
    }

    public void setTargetPath(String path) {
        setSavePath(path);
    }

    public String getSavePath() {
        if (savePath == null) {
            savePath = AppPaths.audioDir + "/" + AppPaths.getInstance().getImageName(url);
        }
        return savePath;
    }

    public void startDownload() {
        start();
    }

    public void start() {
        final String target = getSavePath();
        if (url == null || url.isEmpty()) {
            fail("no url", ERROR_URL);
            return;
        }
        if (useCache && new File(target).length() > 0) {
            main.post(() -> {
                if (callback != null) callback.onSuccess(target);
            });
            return;
        }
        AsyncTaskRunner.run(() -> download(target));
    }

    private void download(String target) {
        HttpURLConnection conn = null;
        File tmp = new File(target + ".part");
        try {
            if (url.startsWith("file://") || url.startsWith("/")) {
                File src = new File(url.startsWith("file://") ? url.substring(7) : url);
                copy(new java.io.FileInputStream(src), tmp, src.length());
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    fail("HTTP " + conn.getResponseCode(), ERROR_HTTP);
                    return;
                }
                copy(conn.getInputStream(), tmp, conn.getContentLengthLong());
            }
            File out = new File(target);
            out.delete();
            if (!tmp.renameTo(out)) throw new java.io.IOException("cannot move " + tmp);
            main.post(() -> {
                if (callback != null) callback.onSuccess(target);
            });
        } catch (Exception e) {
            tmp.delete();
            fail(String.valueOf(e.getMessage()), ERROR_IO);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void copy(InputStream in, File to, long length) throws java.io.IOException {
        File dir = to.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[16 * 1024];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (length > 0) {
                    final int percent = (int) (done * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(() -> {
                            if (callback != null) callback.onProgress(percent);
                        });
                    }
                }
            }
        }
    }

    private void fail(final String message, final int code) {
        main.post(() -> {
            if (callback != null) callback.onError(message, code);
        });
    }

    /** The pool the downloads run on. */
    private static final class AsyncTaskRunner {
        static void run(Runnable r) {
            com.obdario.common.asynctask.AsyncTask.runOnPool(r);
        }
    }
}
