/*
 * Callback that reports only whether an operation succeeded or failed.
 */
package com.obdario.chat.utils;

public interface OnResultListener {
    void onResult(boolean success);
}
