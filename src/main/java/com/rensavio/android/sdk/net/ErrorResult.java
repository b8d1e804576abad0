package com.rensavio.android.sdk.net;

/** A failed request as ErrorItem describes it (code, message, data, tag). */
public class ErrorResult extends ErrorItem {
    public ErrorResult() {
    }

    public ErrorResult(int code, String message) {
        super(code, message);
    }
}
