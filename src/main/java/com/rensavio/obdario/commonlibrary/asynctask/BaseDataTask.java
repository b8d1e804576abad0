package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A data loading task with the flow of ApiAsyncTask.
 */
public abstract class BaseDataTask<Params, Progress, Result> extends ApiAsyncTask<Params, Progress, Result> {

    public BaseDataTask(TaskCallback<Result> callback) {
        super(callback);
    }
}
