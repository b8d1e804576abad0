package com.obdario.model.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdario.common.util.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (voice messages, sign sounds, images, videos, packages) to a local path on a
 * background thread. The result goes to a {@link DownloadCallback} (on the main thread, or the given
 * handler's), or to a
 * {@link Handler} as messages {@link #MSG_PROGRESS} (arg1 = percent), {@link #MSG_DONE} (obj = path) and
 * {@link #MSG_FAILED} (arg1 = error code).
 */
public class AudioDownloader {

    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_DONE = 2023;
    public static final int MSG_FAILED = 2024;


    private String url;
    private String savePath;
    private final Handler handler;
    private final DownloadCallback callback;
    private final boolean reuseExisting;
    private final Handler callbackThread;

    public AudioDownloader(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.callback = null;
        this.reuseExisting = false;
        this.callbackThread = null;
    }

    public AudioDownloader(String url, DownloadCallback callback) {
        this(url, callback, false);
    }

    /** @param reuseExisting whether a file already at the save path counts as downloaded */
    public AudioDownloader(String url, DownloadCallback callback, boolean reuseExisting) {
        this.url = url;
        this.handler = null;
        this.callback = callback;
        this.reuseExisting = reuseExisting;
        this.callbackThread = new Handler(Looper.getMainLooper());
    }

    /** @param callbackThread the handler whose thread the callback is called on */
    public AudioDownloader(String url, DownloadCallback callback, Handler callbackThread) {
        this.url = url;
        this.handler = null;
        this.callback = callback;
        this.reuseExisting = false;
        this.callbackThread = callbackThread;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String url) {
        this.url = url;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setFilePath(String path) {
        this.savePath = path;
    }

    public void setTargetPath(String path) {
        this.savePath = path;
    }

    public void setDestination(String path) {
        this.savePath = path;
    }

    public void startDownload() {
        start();
    }

    public void start() {
        new Thread(this::download, "AudioDownloader").start();
    }

    private File target() {
        if (savePath != null) {
            return new File(savePath);
        }
        File dir = NetResult.application() != null ? NetResult.application().getCacheDir()
                : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "download_" + Integer.toHexString(String.valueOf(url).hashCode()));
    }

    private void download() {
        File file = target();
        if (reuseExisting && file.isFile() && file.length() > 0) {
            done(file.getPath());
            return;
        }
        HttpURLConnection connection = null;
        File part = new File(file.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                failed(status, "HTTP " + status);
                return;
            }
            long total = connection.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    int percent = total > 0 ? (int) (read * 100 / total) : -1;
                    if (percent >= 0 && percent != lastPercent) {
                        lastPercent = percent;
                        progress(percent);
                    }
                }
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            done(file.getPath());
        } catch (IOException | RuntimeException e) {
            part.delete();
            failed(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(int percent) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, percent, 0));
        } else if (callback != null) {
            callbackThread.post(() -> {
                callback.onProgress(percent);
                callback.onDownloadProgress(percent);
            });
        }
    }

    private void done(String path) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_DONE, path));
        } else if (callback != null) {
            callbackThread.post(() -> {
                callback.onProgress(100);
                callback.onDownloadProgress(100);
                callback.onComplete(path);
                callback.onSuccess(path);
                callback.onDownloadSuccess(path);
                callback.onResult(true);
            });
        }
    }

    private void failed(int code, String message) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_FAILED, code, 0, message));
        } else if (callback != null) {
            callbackThread.post(() -> {
                callback.onError(code);
                callback.onError(message);
                callback.onError(message, code);
                callback.onFailure(code);
                callback.onFailed(code);
                callback.onDownloadFailed(code);
                callback.onResult(false);
            });
        }
    }
}
