package com.obdario.common.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A request task with an {@link AsyncTaskCallback}: dobeforeAscTask before the work,
 * doAfterAscTask with a BaseBean result after it (a null result is not delivered). Subclasses put
 * their work into doInBackground, runInBackground or fetchInBackground: each hands on to the next,
 * so the one overridden runs. Parse answers with the inherited gson.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected AsyncTaskCallback callback;
    protected AsyncTaskCallback listener;

    public BaseAsyncTask(AsyncTaskCallback callback) {
        this.callback = callback;
        this.listener = callback;
    }

    @Override
    protected void onPreExecute() {
        onPrepare();
    }

    /** Runs on the main thread before the work; tells the callback. */
    protected void onPrepare() {
        if (callback != null) callback.dobeforeAscTask();
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callback != null && result instanceof BaseBean) {
            callback.doAfterAscTask((BaseBean) result);
        }
    }

    /** Work that threw is reported to the callback as a request error. */
    @Override
    protected void onFailed(Exception e) {
        if (callback != null) callback.onRequestError(new ErrorItem(404, "网络异常，请检查网络"));
    }
}
