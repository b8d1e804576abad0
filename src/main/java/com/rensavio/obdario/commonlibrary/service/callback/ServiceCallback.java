package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Answer of a module service call. A failure may be reported as onError or onFailure;
 * onError hands on to onFailure, so overriding either receives it.
 */
public interface ServiceCallback<T> {

    void onSuccess(T result);

    default void onError(ErrorItem error) {
        onFailure(error);
    }

    default void onFailure(ErrorItem error) {
    }
}
