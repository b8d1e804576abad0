package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task that reports to a TaskCallback, as ApiAsyncTask does.
 */
public abstract class BaseCallbackAsyncTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public BaseCallbackAsyncTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
