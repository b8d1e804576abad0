/*
 * Runs one of two tasks and passes each KXQTuhaoCharmBean result to the view. loadTuhaoCharm uses
 * TuhaoCharmAsyncTask and reports through showTuhaoCharmList, while loadTuhaoCharmList uses
 * CharmRankTask and reports through showTuhaoCharm. Failures of either task go to showError, which
 * the view contract's default forwards to getError unless the view overrides it.
 */
package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.nearby.asynctask.CharmRankTask;
import com.obdario.nearby.asynctask.TuhaoCharmAsyncTask;
import com.obdario.nearby.entity.KXQTuhaoCharmBean;

public class TuhaoCharmPresenter implements TuhaoCharmContract.Presenter {

    public final static String TAG = "TuhaoCharmPresenter";

    private TuhaoCharmContract.ViewTuhaoCharm view;

    /**
     * Registers itself with the view at once, so view must not be null.
     */
    public TuhaoCharmPresenter(TuhaoCharmContract.ViewTuhaoCharm view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadTuhaoCharm() {
        new TuhaoCharmAsyncTask(new TaskCallback<KXQTuhaoCharmBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(KXQTuhaoCharmBean result) {
                if (view != null) {
                    view.showTuhaoCharmList(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadTuhaoCharmList() {
        new CharmRankTask(new TaskCallback<KXQTuhaoCharmBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(KXQTuhaoCharmBean result) {
                if (view != null) {
                    view.showTuhaoCharm(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }).executeTask();
    }

    /**
     * Empty; loading starts only through the two load methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Afterwards each pending task callback finds view null and drops its result or error.
        view = null;
    }
}
