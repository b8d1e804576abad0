package com.obdario.common.interfaces;

import java.util.Map;

/**
 * An adapter's events to its screen: an event code and its parameters. Adapters send it as
 * callback, onEvent or onAction; screens take it as onLayoutClick or onNobleAction. Each default hands the
 * call to the one the screen overrides.
 */
public interface AdapterCallback {

    default void callback(int code, Map params) {
        Overrides.call(this, AdapterCallback.class, code, params);
    }

    default void onEvent(int code, Map params) {
        Overrides.call(this, AdapterCallback.class, code, params);
    }

    default void onAction(int code, Map params) {
        Overrides.call(this, AdapterCallback.class, code, params);
    }

    default void onLayoutClick(int code, Map params) {
        Overrides.call(this, AdapterCallback.class, code, params);
    }

    default void onNobleAction(int code, Map params) {
        Overrides.call(this, AdapterCallback.class, code, params);
    }
}
