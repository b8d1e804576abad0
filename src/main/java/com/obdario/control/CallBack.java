package com.obdario.control;

import com.rensavio.android.sdk.net.ErrorItem;

import android.os.Handler;
import android.os.Looper;

/**
 * A two-step background job: the first listener runs off the main thread with the job's
 * ActionResult (isDone false) and hands its outcome to the task (setResult, notifyResult); the
 * second listener then runs on the main thread with the same ActionResult, now isDone, whose
 * value is the outcome (and data what goes with it).
 */
public class CallBack {

    /** Hears one step of a NetworkTask. */
    public interface CallBackListener {
        void onCallBack(ActionResult eventObject);
    }

    /** The job's input (value) and, once done, its outcome. */
    public static class ActionResult {
        public boolean isDone;
        private Object value;
        private Object data;
        private NetworkTask task;

        public ActionResult(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public Object getData() {
            return data;
        }

        public NetworkTask getTask() {
            return task;
        }
    }

    /** Runs the two steps. */
    public static class NetworkTask implements Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private ActionResult eventObject = new ActionResult(null);
        private CallBackListener work;
        private CallBackListener done;
        private Object result;

        public void setEventObject(ActionResult eventObject) {
            this.eventObject = eventObject;
        }

        /** work runs in the background, done on the main thread after notifyResult. */
        public void setListeners(CallBackListener work, CallBackListener done) {
            this.work = work;
            this.done = done;
        }

        public void start() {
            eventObject.task = this;
            new Thread(this, "CallBack.NetworkTask").start();
        }

        @Override
        public void run() {
            if (work != null) {
                work.onCallBack(eventObject);
            }
        }

        /** The outcome of the background step: Boolean.TRUE for success, what went wrong, or a server answer (ErrorItem). */
        public void setResult(Object result) {
            this.result = result;
        }

        /** Hands the outcome to the second listener on the main thread. */
        public void notifyResult() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    eventObject.isDone = true;
                    if (result instanceof ErrorItem) {
                        // a server answer: value says whether it succeeded (errno 0); data is
                        // the answer's data then, else its message
                        ErrorItem item = (ErrorItem) result;
                        eventObject.value = item.getCode() == 0;
                        eventObject.data = item.getCode() == 0 ? item.getData() : item.getMessage();
                        if (done != null) {
                            done.onCallBack(eventObject);
                        }
                        return;
                    }
                    eventObject.data = eventObject.value;
                    eventObject.value = result;
                    if (done != null) {
                        done.onCallBack(eventObject);
                    }
                }
            });
        }
    }
}
