package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task with the plain flow of ApiAsyncTask.
 */
public abstract class SimpleApiAsyncTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public SimpleApiAsyncTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
