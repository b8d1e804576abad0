package com.obdario.control.task;

/**
 * What a task or callback hands on: up to three values given at construction (getFirst,
 * getSecond, getThird; getValue is the first), a success flag, the data produced, the raw server
 * response and an extra. A single value given at construction is also the data. In a two-step
 * NetworkTask the first step gets the input (done false) and reaches the task through
 * getTask/getHandler/getCallback; the second step gets the output, with done set.
 */
public class ActionResult {
    /** Set when the task was cancelled; the callback should then do nothing. */
    public boolean cancelled;
    /** Set on the output of a two-step task, when the second step gets it. */
    public boolean done;
    /** Same as done (the name some screens use). */
    public boolean isResult;
    NetworkTask task;
    private Object[] values = new Object[0];
    private boolean success;
    private Object data;
    private Object extra;
    private Object response;

    public ActionResult() {
    }

    public ActionResult(boolean success) {
        this.success = success;
        this.values = new Object[]{success};
    }

    public ActionResult(boolean success, Object data) {
        this(success);
        this.data = data;
    }

    public ActionResult(Object value) {
        this.values = new Object[]{value};
        this.data = value;
    }

    public ActionResult(Object first, Object second) {
        this.values = new Object[]{first, second};
    }

    public ActionResult(Object first, Object second, Object third) {
        this.values = new Object[]{first, second, third};
    }

    private Object value(int i) {
        return i < values.length ? values[i] : null;
    }

    /** The first value; when none was given, the success flag. */
    public Object getValue() {
        return values.length > 0 ? values[0] : Boolean.valueOf(success);
    }

    public Object getFirst() {
        return value(0);
    }

    public Object getSecond() {
        return value(1);
    }

    public Object getThird() {
        return value(2);
    }

    public boolean isSuccess() {
        return success;
    }

    /** The success flag, boxed (the name some screens use). */
    public Boolean getSuccess() {
        return success;
    }

    /** Same as getSuccess. */
    public Boolean getStatus() {
        return success;
    }

    /** The task running this step. */
    public NetworkTask getTask() {
        return task;
    }

    public NetworkTask getHandler() {
        return task;
    }

    public NetworkTask getCallback() {
        return task;
    }

    /** Also the first value when that is the success flag. */
    public void setSuccess(boolean success) {
        this.success = success;
        if (values.length == 0 || values[0] instanceof Boolean) {
            if (values.length == 0) {
                values = new Object[1];
            }
            values[0] = success;
        }
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Same as getData (the name the request helpers' callers use). */
    public Object getResult() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** The raw server response, when the request kept it. */
    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
