package com.obdario.control.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback off the main thread with the ActionResult given as input (setAction, setParam,
 * setParams, setInput, addParam). With a second callback it is a two-step task: the first step
 * does the work and hands its output to the task (setOutput/setResult/onResult, then
 * complete/dispatch/onComplete); the second step then gets that output on the main thread, marked
 * done. cancel() marks the input cancelled before the first step runs.
 */
public class NetworkTask implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ActivityEventCallback callback;
    private ActivityEventCallback doneCallback;
    private ActionResult action = new ActionResult();
    private ActionResult output;

    public void setCallback(ActivityEventCallback callback) {
        this.callback = callback;
    }

    /** work runs in the background; done gets the output on the main thread. */
    public void setCallback(ActivityEventCallback work, ActivityEventCallback done) {
        this.callback = work;
        this.doneCallback = done;
    }

    public void setCallbacks(ActivityEventCallback work, ActivityEventCallback done) {
        setCallback(work, done);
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

    public void setInput(ActionResult input) {
        setAction(input);
    }

    public void addParam(ActionResult param) {
        setAction(param);
    }

    public void start() {
        Thread t = new Thread(this, "NetworkTask");
        t.setDaemon(true);
        t.start();
    }

    public void execute() {
        start();
    }

    /** Sets the two steps (see setCallback); start() runs them. */
    public void execute(ActivityEventCallback work, ActivityEventCallback done) {
        setCallback(work, done);
    }

    public void cancel() {
        action.cancelled = true;
    }

    @Override
    public void run() {
        action.task = this;
        if (callback != null) {
            callback.onEvent(action);
        }
    }

    /** The first step's output, for the second step. */
    public void setOutput(ActionResult output) {
        this.output = output;
    }

    public void setResult(ActionResult output) {
        setOutput(output);
    }

    public void onResult(ActionResult output) {
        setOutput(output);
    }

    /** The first step is finished: the second step gets the output (or the input) on the main thread. */
    public void complete() {
        final ActionResult result = output != null ? output : action;
        result.done = true;
        result.isResult = true;
        result.task = this;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (doneCallback != null) {
                    doneCallback.onEvent(result);
                }
            }
        });
    }

    public void dispatch() {
        complete();
    }

    public void onComplete() {
        complete();
    }
}
