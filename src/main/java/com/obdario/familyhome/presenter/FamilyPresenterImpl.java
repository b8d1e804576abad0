package com.obdario.familyhome.presenter;

import com.obdario.family.asynctask.AdFamilyAsyncTask;
import com.obdario.family.asynctask.FamilyCheckAsyncTask;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.familyhome.presenter.contract.FamilyPresenter;
import com.obdario.familyhome.presenter.contract.FamilyView;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Presenter of the family home: hands itself to the view on creation. A failed create check
 * reaches the view with tag 1 (its message is shown); a failed ad request only hides the banner.
 */
public class FamilyPresenterImpl implements FamilyPresenter {

    private FamilyView view;

    public FamilyPresenterImpl(FamilyView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void checkCreateFamily() {
        new FamilyCheckAsyncTask(new TaskCallback<FamilyCheckbean>() {
            @Override
            public void onSuccess(FamilyCheckbean result) {
                if (view != null) {
                    view.onCheckCreateFamily(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    error.setTag(1);
                    view.onRequestError(error);
                }
            }
        }).executeTask();
    }

    @Override
    public void requestAdFamily() {
        new AdFamilyAsyncTask(new TaskCallback<AdFamilyBean>() {
            @Override
            public void onSuccess(AdFamilyBean result) {
                if (view != null) {
                    view.onAdFamilyLoaded(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onAdFamilyLoaded(null);
                }
            }
        }).executeTask();
    }

    @Override
    public void detach() {
        view = null;
    }
}
