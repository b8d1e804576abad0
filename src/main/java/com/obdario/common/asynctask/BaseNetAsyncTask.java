/*
 * Base for network tasks that run a fixed sequence in doInBackground: onBeforeRequest, the
 * subclass's request, transformResponse, onResponseReceived, parseResponse, then onResultParsed
 * for a non-null bean. Subclasses must supply request and parseResponse; the other hooks do
 * nothing or pass the text through. onPostExecute turns the result into one Callback2 call: null
 * becomes onError with netError, a BaseBean with nonzero errno becomes onError carrying that errno
 * and content, and anything else goes to onSuccess.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public abstract class BaseNetAsyncTask<Result> extends AsyncTask<Void /** Unused */, Void /** Unused */, Result> {

    protected final String taskName = getClass().getSimpleName();

    protected JsonParser jsonParser = new JsonParser();

    private final static String errorMessage = "网络异常，请检查网络";

    /**
     * Each task has one ErrorItem, starting at errno 404 with the network message. onPostExecute
     * overwrites its errno and content for a failed BaseBean, so the instance passed to onError
     * reflects that failure.
     */
    protected ErrorItem netError = new ErrorItem(404, errorMessage);

    /** Hears a parsed bean whose errno is not 0 (the callback still gets it through onError): logged. */
    protected com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask.ResultHandler errorHandler = value -> {
        if (value instanceof BaseBean) {
            android.util.Log.w(taskName, "errno " + ((BaseBean) value).getErrno() + ": " + ((BaseBean) value).getContent());
        }
    };

    private Callback2<Result> callback;

    public BaseNetAsyncTask(Callback2<Result> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Without a callback, the result is dropped and nothing else happens.
        if (callback == null)
            return;

        if (result == null) {
            callback.onError(netError);
        } else if (result instanceof BaseBean) {
            BaseBean bean = (BaseBean) result;
            if (bean.getErrno() == 0) {
                callback.onSuccess(result);
            } else {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
                callback.onError(netError);
            }
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected Result doInBackground(Void... params) throws JSONException {
        onBeforeRequest();

        NetResult.NetResponse response = request();

        // Starts as an empty string, so transformResponse receives "" rather than null when the
        // response is null, unsuccessful or not 200.
        String result = "";
        if (response != null && response.success && 200 == response.code) {
            result = response.data;
        }
        result = transformResponse(result);

        // Empty text skips onResponseReceived and parsing, and the resulting null later reaches
        // onError as netError.
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        onResponseReceived(result);

        Result bean = parseResponse(result);
        if (bean != null) {
            onResultParsed(bean, result);
        }

        return bean;
    }

    /**
     * @param encryptResult 网络返回结果
     * @return 转换后的网络返回结果
     */
    protected String transformResponse(String encryptResult) {
        return encryptResult;
    }

    /**
     * 网络请求
     */
    protected abstract NetResult.NetResponse request();

    /**
     * 获取到网络返回
     */
    protected void onResponseReceived(String result) {
    }

    /**
     * 解析网络返回结果
     */
    protected abstract Result parseResponse(String result);

    /**
     * 网络请求前
     */
    protected void onBeforeRequest() {
    }

    /**
     * 解析后
     */
    protected void onResultParsed(Result bean, String result) {
    }

    /** HTTP method a task asks for. */
    public enum RequestMethod {
        GET, POST
    }

    public interface Callback2<Result> {

        void onSuccess(Result result);

        void onError(ErrorItem error);
    }
}
