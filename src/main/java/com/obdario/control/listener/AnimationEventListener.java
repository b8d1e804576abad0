package com.obdario.control.listener;

/**
 * Hears events of animations, custom views and dialogs: an event code and its data. Screens
 * override one of the four names; whichever name the sender calls reaches the overridden one.
 */
public abstract class AnimationEventListener {
    private boolean dispatching;

    public void onEvent(int type, Object data) {
        dispatch(0, type, data);
    }

    public void onAnimationEvent(int type, Object data) {
        dispatch(1, type, data);
    }

    public void onCallback(int type, Object data) {
        dispatch(2, type, data);
    }

    public void onResult(int type, Object data) {
        dispatch(3, type, data);
    }

    private void dispatch(int from, int type, Object data) {
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            if (from != 0) {
                onEvent(type, data);
            }
            if (from != 1) {
                onAnimationEvent(type, data);
            }
            if (from != 2) {
                onCallback(type, data);
            }
            if (from != 3) {
                onResult(type, data);
            }
        } finally {
            dispatching = false;
        }
    }
}
