package com.rensavio.android.sdk.net;

/** A failed request as ErrorItem describes it (code, message, data, tag). */
public class NetError extends ErrorItem {
    public NetError() {
    }

    public NetError(int code, String message) {
        super(code, message);
    }
}
