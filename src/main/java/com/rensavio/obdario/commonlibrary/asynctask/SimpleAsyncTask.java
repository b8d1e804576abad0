package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A task with the plain request flow of ApiAsyncTask.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public SimpleAsyncTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
