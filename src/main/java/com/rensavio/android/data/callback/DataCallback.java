package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/** Receives data loaded or saved in the background, or the error. */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(ErrorItem error);
}
