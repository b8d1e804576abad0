package com.obdario.common;

/** Texts the app shows for common request outcomes. */
public final class AppConstants {

    /** Shown when a request gets no usable answer. */
    public static final String REQUEST_FAILED_TEXT = "请求失败，请稍后重试";

    private AppConstants() {
    }
}
