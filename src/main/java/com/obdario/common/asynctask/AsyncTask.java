package com.obdario.common.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own AsyncTask, shaped like android.os.AsyncTask: doInBackground runs on a pool
 * thread, onPreExecute / onProgressUpdate / onPostExecute / onCancelled on the main thread.
 * execute() runs tasks side by side (the pool); a {@link TaskCallback} set on a task hears when
 * it has finished or was cancelled (after onPostExecute / onCancelled).
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final String TAG = "AsyncTask";

    public enum Status {PENDING, RUNNING, FINISHED}

    /** Hears the end of a task. */
    public interface TaskCallback {
        default void onCancelled() {
        }

        default void onFinished() {
        }
    }

    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE_THREAD = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    protected Gson gson = new Gson();

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private FutureTask<Result> future;
    private TaskCallback taskCallback;
    private volatile Exception failure;

    private static synchronized Handler main() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static void runOnPool(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static void runOnSingleThread(Runnable runnable) {
        SINGLE_THREAD.execute(runnable);
    }

    /** Runs a plain Runnable on the pool. */
    public static void execute(Runnable runnable) {
        runOnPool(runnable);
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    /**
     * The background work. Subclasses override this or one of the hooks it hands on to
     * (runInBackground, then fetchInBackground); without an override the result is null.
     */
    protected Result doInBackground(Params... params) throws Exception {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws Exception {
        return fetchInBackground(params);
    }

    protected Result fetchInBackground(Params... params) throws Exception {
        return null;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /** Runs on the main thread after onPostExecute(null) when the background work threw. */
    protected void onFailed(Exception e) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    /** Starts the task; must be called on the main thread, once. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Result result = null;
                try {
                    if (!cancelled.get()) result = doInBackground(params);
                } catch (Exception e) {
                    Log.w(TAG, getClass().getName() + " failed", e);
                    failure = e;
                    postResult(null);
                    throw e;
                }
                postResult(result);
                return result;
            }
        });
        executor.execute(future);
        return this;
    }

    private void postResult(final Result result) {
        main().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        if (status == Status.FINISHED) return;
        status = Status.FINISHED;
        if (cancelled.get()) {
            onCancelled(result);
            if (taskCallback != null) taskCallback.onCancelled();
        } else {
            onPostExecute(result);
            if (failure != null) onFailed(failure);
            if (taskCallback != null) taskCallback.onFinished();
        }
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (cancelled.get()) return;
        main().post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled.get()) onProgressUpdate(values);
            }
        });
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled.getAndSet(true);
        if (future != null) future.cancel(mayInterruptIfRunning);
        if (!wasCancelled && status == Status.RUNNING) {
            postResult(null);
        }
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    /** Waits for the result (not on the main thread). */
    public final Result get() throws InterruptedException, ExecutionException {
        if (future == null) throw new IllegalStateException("not started");
        try {
            return future.get();
        } catch (CancellationException e) {
            return null;
        }
    }
}
