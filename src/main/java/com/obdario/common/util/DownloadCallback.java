package com.obdario.common.util;

/**
 * Hears a download (see AudioDownloader). Receivers override the names they like: onSuccess hands
 * on to onComplete; onError(message, code) to onError(code), then onFailure, then onFailed.
 */
public abstract class DownloadCallback {

    /** 0..100 */
    public void onProgress(int percent) {
    }

    public void onSuccess(String path) {
        onComplete(path);
    }

    public void onComplete(String path) {
    }

    public void onError(String message, int code) {
        onError(code);
    }

    public void onError(int code) {
        onFailure(code);
    }

    public void onFailure(int code) {
        onFailed(code);
    }

    public void onFailed(int code) {
    }
}
