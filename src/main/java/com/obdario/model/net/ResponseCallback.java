package com.obdario.model.net;

import org.xutils.common.Callback;

/**
 * xUtils callback of the blog and comment requests: the answer text (Base64 answers decoded) goes to
 * {@link #onSuccess2(String)}; errors are logged unless a subclass handles them.
 */
public class ResponseCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        onSuccess2(result == null ? null : NetResult.decode(String.valueOf(result)));
    }

    public void onSuccess2(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        NetResult.handleError(ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
