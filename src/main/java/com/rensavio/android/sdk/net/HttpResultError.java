package com.rensavio.android.sdk.net;

/** A failed request as ErrorItem describes it (code, message, data, tag). */
public class HttpResultError extends ErrorItem {
    public HttpResultError() {
    }

    public HttpResultError(int code, String message) {
        super(code, message);
    }
}
