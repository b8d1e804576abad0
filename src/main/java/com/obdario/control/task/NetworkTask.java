package com.obdario.control.task;

/**
 * Runs a callback off the main thread: the callback does the request with the ActionResult given
 * by setAction/setParam. cancel() marks that result cancelled before the callback runs.
 */
public class NetworkTask implements Runnable {
    private ActivityEventCallback callback;
    private ActionResult action = new ActionResult();

    public void setCallback(ActivityEventCallback callback) {
        this.callback = callback;
    }

    public void setAction(ActionResult action) {
        this.action = action == null ? new ActionResult() : action;
    }

    public void setParam(ActionResult param) {
        setAction(param);
    }

    public void setParams(ActionResult params) {
        setAction(params);
    }

    public void start() {
        Thread t = new Thread(this, "NetworkTask");
        t.setDaemon(true);
        t.start();
    }

    public void execute() {
        start();
    }

    public void cancel() {
        action.cancelled = true;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onEvent(action);
        }
    }
}
