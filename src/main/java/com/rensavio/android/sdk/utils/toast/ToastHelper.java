package com.rensavio.android.sdk.utils.toast;

/** Shows a short message (see ToastUtils). */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }
}
