package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Answer of a request to a module (e.g. the IM sign-in).
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(ErrorItem error);
}
