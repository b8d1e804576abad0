/*
 * Wraps every lifecycle hook in a try/catch so no subclass exception escapes. runTask, onPrepare,
 * onProgress and onResult replace the base hooks. An exception from runTask is kept and handed to
 * onResult with a null result; exceptions from the other hooks are only printed.
 */
package com.obdario.common.asynctask;

/**
 * 捕获各回调中抛出的异常，后台异常会在 onResult 中回传
 */
public abstract class ExceptionSafeTask<Params,Progress,Result> extends AsyncTask<Params,Progress,Result> {
    /**
     * Set only when runTask throws and read in onPostExecute.
     */
    private Exception error;
    private boolean printErrors = true;

    @Override
    protected final Result doInBackground(Params... strings) {
        try {
            return runTask(strings);
        }catch (Exception e){
            if(printErrors)
                e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        try {
            // A non-null error means runTask threw; a null result alone does not mean failure,
            // since runTask may return null normally.
            onResult(result,error);
        }catch (Exception e){
            if (printErrors) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        try {
            onProgress(values);
        }catch (Exception e){
            if (printErrors) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            onPrepare();
        }catch (Exception e){
            if (printErrors) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onCancelled(Result result) {
        // Final and forwarding to the no-argument onCancelled, so subclasses handle cancellation
        // by overriding that one.
        onCancelled();
    }

    protected void onResult(Result result, Exception error) throws Exception {
    }
    protected abstract Result runTask(Params... strings) throws Exception;
    protected void onProgress(Progress... values) throws Exception {
    }
    protected void onPrepare() throws Exception {
    }
}
