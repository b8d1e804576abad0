package com.zj.zjsdkplug.internal.callback;

/** Ad events passed on by name (for example "onZjAdShow") with a text argument, as a web page receives them. */
public interface EventCallback {
    void onEvent(String event, String data);
}
