/*
 * Runs one noble-info request through MyNobleAsyncTask and passes the result or error to the
 * single bound view. The constructor registers the presenter with that view, and detach() clears
 * the view so that replies arriving later are ignored.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.more.asynctask.MyNobleAsyncTask;
import com.obdario.more.entity.MyNobleBean;

public class NoblePresenter implements NobleContract.Presenter {
    public static final String TAG = "NoblePresenter";

    private NobleContract.View2 nobleView;

    public NoblePresenter(NobleContract.View2 nobleView) {
        this.nobleView = nobleView;
        this.nobleView.setPresenter(this);
    }

    /**
     * The interface names this argument url, but here it is passed as the task's first constructor
     * argument; success calls showNoble and failure calls showError.
     */
    @Override
    public void loadNobleInfo(String userid) {
        new MyNobleAsyncTask(userid, new TaskCallback<MyNobleBean>() {
            @Override
            public void onSuccess(MyNobleBean result) {
                if (nobleView != null) {
                    nobleView.showNoble(result);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (nobleView != null) {
                    nobleView.showError(errorItem);
                }
            }
        }).executeTask();
    }

    /**
     * Callbacks of tasks still running after this call find nobleView null and skip the view.
     */
    @Override
    public void detach() {
        nobleView = null;
    }

    @Override
    public void start() {

    }
}
