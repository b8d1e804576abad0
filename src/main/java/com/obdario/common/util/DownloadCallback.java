package com.obdario.common.util;

/**
 * Listener of an {@link com.obdario.model.net.AudioDownloader} download, called on the main thread.
 * Override the methods you need: on success every success method is called with the saved file's path,
 * on failure every failure method with the error code (an HTTP status, or -1 for an I/O error).
 */
public abstract class DownloadCallback {

    public void onProgress(int percent) {
    }

    public void onDownloadProgress(int percent) {
    }

    public void onComplete(String path) {
    }

    public void onSuccess(String path) {
    }

    public void onDownloadSuccess(String path) {
    }

    public void onResult(boolean success) {
    }

    public void onError(int code) {
    }

    public void onError(String message) {
    }

    public void onError(String message, int code) {
    }

    public void onFailure(int code) {
    }

    public void onFailed(int code) {
    }

    public void onDownloadFailed(int code) {
    }
}
