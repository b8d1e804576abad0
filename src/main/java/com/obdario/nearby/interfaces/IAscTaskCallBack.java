package com.obdario.nearby.interfaces;

import java.util.Map;

/**
 * Callback of a task that reports its stages with a request type and a result map.
 */
public interface IAscTaskCallBack {

    void dobeforeAscTask(int requestType, Map<String, Object> data);

    void doInAscTask(int requestType, Map<String, Object> data);

    void doAfterAscTask(int requestType, Map<String, Object> data);

    void doWhenCancelAscTask(int requestType, Map<String, Object> data);
}
