package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Callback of a task. Callers override one name of each group; the others hand the call on,
 * so whichever name is overridden receives it:
 * onSuccess -> onResult -> onTaskSuccess -> onTaskResult -> doAfterAscTask -> onUploadResult, and
 * onFailure -> onError -> onTaskError -> doAfterAscTaskFailed -> onUploadError.
 */
public interface TaskCallback<T> {

    /** Runs on the main thread before the task starts its work. */
    default void dobeforeAscTask() {
    }

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        onTaskSuccess(result);
    }

    default void onTaskSuccess(T result) {
        onTaskResult(result);
    }

    default void onTaskResult(T result) {
        doAfterAscTask(result);
    }

    default void doAfterAscTask(T result) {
        onUploadResult(result);
    }

    default void onUploadResult(T result) {
    }

    default void onFailure(ErrorItem error) {
        onError(error);
    }

    default void onError(ErrorItem error) {
        onTaskError(error);
    }

    default void onTaskError(ErrorItem error) {
        doAfterAscTaskFailed(error);
    }

    default void doAfterAscTaskFailed(ErrorItem error) {
        onUploadError(error);
    }

    default void onUploadError(ErrorItem error) {
    }
}
