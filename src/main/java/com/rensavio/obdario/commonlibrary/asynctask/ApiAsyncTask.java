package com.rensavio.obdario.commonlibrary.asynctask;

import android.util.Log;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

import org.json.JSONException;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Base of the request tasks. The work runs on android.os.AsyncTask's thread pool; the
 * callback is called on the main thread. Subclasses put their work into one of the background
 * hooks (doInBackground, runInBackground, loadData, doInBackgroundTask, doRequest,
 * requestInBackground, fetchInBackground): each hook hands on to the next one, so the one a
 * subclass overrides is the one that runs.
 * A null result reaches the callback as a network error, a BaseBean with a nonzero errno as an
 * error with that errno and content, anything else as success.
 */
public abstract class ApiAsyncTask<Params, Progress, Result> {

    public static final String NET_ERROR_MESSAGE = "网络异常，请检查网络";

    protected final String TAG = getClass().getSimpleName();
    protected String tag = TAG;
    protected String logTag = TAG;

    protected TaskCallback<Result> callback;

    protected JsonParser jsonParser = new JsonParser();
    protected JsonParser parser = jsonParser;
    protected JsonParser beanParser = jsonParser;
    protected JsonParser jsonHelper = jsonParser;
    protected Gson gson = new Gson();

    /** Filled and handed to onFailure when the result is missing or carries an errno. */
    protected ErrorItem errorResult = new ErrorItem(404, NET_ERROR_MESSAGE);

    /** Sees intermediate results on the background thread; by default it logs them. */
    protected ResultHandler resultHandler = value -> Log.d(TAG, "result: " + value);

    /** Sees answers that carry an errno; by default it logs errno and content. */
    protected ResultHandler errorHandler = value -> {
        if (value instanceof BaseBean) {
            Log.w(TAG, "errno " + ((BaseBean) value).getErrno() + ": " + ((BaseBean) value).getContent());
        } else {
            Log.w(TAG, "error: " + value);
        }
    };

    /** Optional listener for parsed answers, called on the background thread when set. */
    protected ResultListener errorItem;

    /** Optional listener a subclass tells of its parsed answer on the background thread, when set. */
    protected TaskCallback<Result> netCallback;

    /** Shared cache of the last about-me data. */
    protected final AboutMeCache aboutMeCache = AboutMeCache.INSTANCE;

    protected String comeFrom;

    private final Worker worker = new Worker();

    /** Parses a JSON answer into {@code cls}; null when it does not parse. */
    public static <T> T parseJson(String json, Class<T> cls) {
        return new JsonParser().fromJson(json, cls);
    }

    public ApiAsyncTask(TaskCallback<Result> callback) {
        this.callback = callback;
    }

    public ApiAsyncTask<Params, Progress, Result> setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
        return this;
    }

    // ---- starting ----

    @SafeVarargs
    public final ApiAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final ApiAsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final ApiAsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    public final ApiAsyncTask<Params, Progress, Result> start() {
        return execute(noParams());
    }

    /** An empty array of the subclass's Params type: a plain execute() here would hand its doInBackground(String...) an Object[]. */
    @SuppressWarnings("unchecked")
    private Params[] noParams() {
        Map<Type, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c.getSuperclass() != ApiAsyncTask.class) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) s).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length && i < vars.length; i++) {
                    bound.put(vars[i], args[i]);
                }
            }
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        Type p = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
        while (p instanceof TypeVariable && bound.containsKey(p)) {
            p = bound.get(p);
        }
        if (p instanceof ParameterizedType) {
            p = ((ParameterizedType) p).getRawType();
        }
        return (Params[]) Array.newInstance(p instanceof Class ? (Class<?>) p : Object.class, 0);
    }

    @SafeVarargs
    public final ApiAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        worker.executeOnExecutor(executor, params);
        return this;
    }

    // ---- main thread, before ----

    protected void onPreExecute() {
        onPrepare();
        onPreExecuteTask();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    protected void onPrepare() {
    }

    protected void onPreExecuteTask() {
    }

    // ---- background ----

    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        return loadData(params);
    }

    protected Result loadData(Params... params) throws JSONException {
        return doInBackgroundTask(params);
    }

    protected Result doInBackgroundTask(Params... params) throws JSONException {
        return doRequest(params);
    }

    protected Result doRequest(Params... params) throws JSONException {
        return requestInBackground(params);
    }

    protected Result requestInBackground(Params... params) throws JSONException {
        return fetchInBackground(params);
    }

    protected Result fetchInBackground(Params... params) throws JSONException {
        Log.w(TAG, "no background work overridden");
        return null;
    }

    // ---- main thread, after ----

    protected void onPostExecute(Result result) {
        onPostExecuteTask(result);
    }

    protected void onPostExecuteTask(Result result) {
        deliverResult(result);
    }

    protected void deliverResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFailure(new ErrorItem(404, NET_ERROR_MESSAGE));
        } else if (result instanceof BaseBean && ((BaseBean) result).getErrno() != 0) {
            BaseBean bean = (BaseBean) result;
            errorResult.setErrno(bean.getErrno());
            errorResult.setContent(bean.getContent());
            errorResult.setData(bean);
            callback.onFailure(errorResult);
        } else {
            callback.onSuccess(result);
        }
    }

    public interface ResultHandler {
        void handle(Object value);
    }

    public interface ResultListener {
        void onResult(Object value);
    }

    /** Keeps the last about-me data in memory for the screens that show it. */
    public static final class AboutMeCache {
        static final AboutMeCache INSTANCE = new AboutMeCache();

        private volatile Object data;

        public void saveData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    private final class Worker extends android.os.AsyncTask<Params, Progress, Result> {

        @Override
        protected void onPreExecute() {
            ApiAsyncTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            try {
                return ApiAsyncTask.this.doInBackground(params);
            } catch (JSONException | RuntimeException e) {
                Log.e(TAG, "task failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            ApiAsyncTask.this.onPostExecute(result);
        }
    }
}
