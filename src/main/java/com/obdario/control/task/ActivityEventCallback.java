package com.obdario.control.task;

/**
 * Receives an ActionResult: the outcome of a NetworkTask (called on the task's thread) or a key
 * or activity result forwarded by a screen. Screens override one of the four names; whichever
 * name the sender calls reaches the overridden one.
 */
public abstract class ActivityEventCallback {
    private final ThreadLocal<Boolean> dispatching = new ThreadLocal<>();

    public void onEvent(ActionResult result) {
        dispatch(0, result);
    }

    public void onAction(ActionResult result) {
        dispatch(1, result);
    }

    public void onResult(ActionResult result) {
        dispatch(2, result);
    }

    public void onCallback(ActionResult result) {
        dispatch(3, result);
    }

    private void dispatch(int from, ActionResult result) {
        if (Boolean.TRUE.equals(dispatching.get())) {
            return;
        }
        dispatching.set(true);
        try {
            if (from != 0) {
                onEvent(result);
            }
            if (from != 1) {
                onAction(result);
            }
            if (from != 2) {
                onResult(result);
            }
            if (from != 3) {
                onCallback(result);
            }
        } finally {
            dispatching.remove();
        }
    }
}
