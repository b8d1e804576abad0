/*
 * Outcome callback with no payload: onSuccess, or onFailed with an error code and message.
 */
package com.obdario.accost;

/**
 * 简单操作回调接口
 */
public interface SimpleCallback {
    void onFailed(int errorCode, String errorMsg);
    void onSuccess();
}
