/*
 * Forwards the base task's lifecycle hooks to one replaceable TaskListener: start, progress,
 * result and cancel each reach it when a listener is set and are ignored otherwise. The four
 * overrides are final, so subclasses supply only doInBackground and pass behaviour in through
 * setListener. The second constructor adapts AsyncTaskCallback by installing a listener that maps
 * start and success onto it.
 */
package com.obdario.common.asynctask;

/**包含三个参数  Params：参数类型，不固定可变  Progress：进度的参数类型  Result：返回的结果类型    上面三个参数可用多种类型
 * 注意这里的两个方法    publishProgress(Progress... progress)设置进度相当于发送进度通知，每当发送进度通知时（通过publishProgress(Progress... progress)方法设置进度时）就会回调onProgressUpdate(Progress.. values)这个函数
 */

public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Every method is an empty default, so a listener overrides only the events it needs.
     */
    public static class TaskListener<Progress, Result> {//onStart（）   onSuccesss（）  onProgress（）   onCancel（）接口随你使用
        protected void onStart() {
        }

        protected void onSuccess(Result result) {
        }

        protected void onProgress(Progress... values) {
        }

        protected void onCancel() {
        }
    }


    /**
     * Null until setListener or the callback constructor sets it; each hook reads it at call time,
     * so a listener set after execute still gets later events.
     */
    private TaskListener<Progress, Result> listener;//任务的监听

    public final void setListener(TaskListener<Progress, Result> listener) {
        this.listener = listener;
    }

    public CallbackAsyncTask() {
    }

    /** Reports to an AsyncTaskCallback: dobeforeAscTask at the start, doAfterAscTask with the result bean (null when none). */
    public CallbackAsyncTask(final com.obdario.callback.AsyncTaskCallback callback) {
        // Only start and success are mapped; progress and cancel fall to the empty defaults and
        // never reach the callback.
        setListener(new TaskListener<Progress, Result>() {
            @Override
            protected void onStart() {
                if (callback != null) callback.dobeforeAscTask();
            }

            @Override
            protected void onSuccess(Result result) {
                if (callback != null) {
                    // A Result that is not a BaseBean, such as a String, is delivered as null.
                    callback.doAfterAscTask(result instanceof com.rensavio.obdario.commonlibrary.bean.BaseBean
                            ? (com.rensavio.obdario.commonlibrary.bean.BaseBean) result : null);
                }
            }
        });
    }

    @Override
    protected final void onPostExecute(Result result) {//onPostExecute(Result result)执行结束，显示结果，此方法在主线程中执行， 结束时调用,result为doInBackground()方法的返回值
        // Copying the field to a local keeps the null check and the call on the same listener even
        // if setListener runs in between.
        TaskListener<Progress, Result> listener = this.listener;//将doInBackground()方法的返回值回调给监听的实现类
        if (listener != null)
            listener.onSuccess(result);//这是使用者自己去实现的 想要得到返回值必须要实现TaskListener 这个类
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {//onProgressUpdate(Progress... progress) 调用时机，在doInBackground()方法通过publishProgress(Progress... progress)方法设置进度时。progress为源数据
        TaskListener<Progress, Result> listener = this.listener;//将doInBackground()方法通过publishProgress(Progress... progress)方法设置的进度回调给监听的实现类
        if (listener != null)//progress 为设置进度的参数
            listener.onProgress(values);
    }

    @Override
    protected final void onCancelled() {
        TaskListener<Progress, Result> listener = this.listener;
        if (listener != null)
            listener.onCancel();
    }

    /**
     * Being final, this hook cannot be used by subclasses for setup; the listener's onStart is the
     * place for it.
     */
    @Override
    protected final void onPreExecute() {//onPreExecute()为调用doInBackground()前，用于做一些初始化工作
        TaskListener<Progress, Result> listener = this.listener;
        if (listener != null)
            listener.onStart();
    }

}
