package com.obdario.common.interfaces;

/**
 * A general callback: a code and a value (or a code, a view, a value and an extra). Senders call it
 * under several names (onCallback, onCallBack, callBack, onResult, onEvent, onAction) and receivers override
 * whichever name they like, so every method here has a default that hands the call to the method
 * the receiver did override (one taking the same number of arguments first). With nothing
 * overridden a call does nothing.
 */
public interface FastCallBack {

    default void onCallback(int code, Object data) {
        two(code, data);
    }

    default void onCallBack(int code, Object data) {
        two(code, data);
    }

    default void onResult(int code, Object data) {
        two(code, data);
    }

    default void onEvent(int code, Object data) {
        two(code, data);
    }

    default void onAction(int code, Object data) {
        two(code, data);
    }

    default void callBack(int code, Object data) {
        two(code, data);
    }

    default void onSimpleCallback(int code, Object data) {
        two(code, data);
    }

    default void onCallback(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onCallBack(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onEvent(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onAction(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void callBack(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onActionWithExtras(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onCallbackWithParams(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onCallbackWithArgs(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onCallBackWithExtras(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onResultWithExtras(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onEventWithArgs(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onResultDetail(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onEventWithExtras(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    default void onEventResult(int code, Object view, Object data, Object extra) {
        four(code, view, data, extra);
    }

    /** Hands a 2-argument call on to the receiver's override (a 4-argument one gets no view). */
    private void two(int code, Object data) {
        if (Overrides.find(this, FastCallBack.class, 2) != null) {
            Overrides.call(this, FastCallBack.class, code, data);
        } else {
            Overrides.call(this, FastCallBack.class, code, null, data, null);
        }
    }

    /** Hands a 4-argument call on to the receiver's override (a 2-argument one gets the value). */
    private void four(int code, Object view, Object data, Object extra) {
        if (Overrides.find(this, FastCallBack.class, 4) != null) {
            Overrides.call(this, FastCallBack.class, code, view, data, extra);
        } else {
            Overrides.call(this, FastCallBack.class, code, data);
        }
    }
}
