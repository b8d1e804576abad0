/*
 * Reports an outcome: onSuccess with optional data, or onFailed with a code and a message.
 */
package com.obdario.accost;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    void onFailed(int errorCode, String errorMsg);
    void onSuccess(Object data);
}
