package com.obdario.common.util;

/**
 * Listener of an {@link com.obdario.model.net.AudioDownloader} download, called on the main thread.
 * Implement the methods you need: on success every success method is called with the saved file's path,
 * on failure every failure method with the error code (an HTTP status, or -1 for an I/O error).
 */
public interface DownloadCallback {

    default void onProgress(int percent) {
    }

    default void onComplete(String path) {
    }

    default void onSuccess(String path) {
    }

    default void onResult(boolean success) {
    }

    default void onError(int code) {
    }

    default void onError(String message) {
    }

    default void onError(String message, int code) {
    }

    default void onFailure(int code) {
    }

    default void onFailed(int code) {
    }
}
