package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task reporting to a TaskCallback, with the flow of ApiAsyncTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public BaseAsyncTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
