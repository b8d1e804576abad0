package com.rensavio.im.service;

/** Result of one IM operation (a call request): the data, or an error code and text. */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String errorMsg);
}
