package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Answer of a module service call. A failure may be reported as onError, onFailure or onFailed;
 * each hands on to the next, so overriding any of them receives it.
 */
public interface ServiceCallback<T> {

    void onSuccess(T result);

    default void onError(ErrorItem error) {
        onFailure(error);
    }

    default void onFailure(ErrorItem error) {
        onFailed(error);
    }

    default void onFailed(ErrorItem error) {
    }
}
