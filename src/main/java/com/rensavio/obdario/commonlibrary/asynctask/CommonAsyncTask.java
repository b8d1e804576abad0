package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task with the common flow of ApiAsyncTask.
 */
public abstract class CommonAsyncTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public CommonAsyncTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
