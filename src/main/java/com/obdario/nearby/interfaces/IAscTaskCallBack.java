package com.obdario.nearby.interfaces;

import com.obdario.callback.ResultListener;

import java.util.Map;

/**
 * Callback of a task that reports its stages with a request type and a result map: a
 * ResultListener whose start, progress, success and failure reach the methods below.
 */
public interface IAscTaskCallBack extends ResultListener {

    void dobeforeAscTask(int requestType, Map<String, Object> data);

    void doInAscTask(int requestType, Map<String, Object> data);

    void doAfterAscTask(int requestType, Map<String, Object> data);

    void doWhenCancelAscTask(int requestType, Map<String, Object> data);

    @Override
    default void onStart2(int tag, Map<String, Object> paramsMap) {
        dobeforeAscTask(tag, paramsMap);
    }

    @Override
    default void onProgress(int tag, Map<String, Object> paramsMap) {
        doInAscTask(tag, paramsMap);
    }

    @Override
    default void onSuccess22(int tag, Map<String, Object> paramsMap) {
        doAfterAscTask(tag, paramsMap);
    }

    /** A task that failed or was cancelled ends here. */
    @Override
    default void onFailure2(int tag, Map<String, Object> paramsMap) {
        doWhenCancelAscTask(tag, paramsMap);
    }
}
