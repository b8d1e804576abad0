package com.obdario.module.familyinfo;

import com.obdario.family.asynctask.CheckJoinFamilyAsyncTask;
import com.obdario.family.asynctask.FamilyFollowTask;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.module.familyinfo.contract.FamilyInfoPresenter;
import com.obdario.module.familyinfo.contract.FamilyInfoView;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Presenter of the family detail page: hands itself to the view on creation. A refused join check
 * reaches the view's onError with the answer as the error's data, so that its recommendation can be
 * shown.
 */
public class FamilyInfoPresenterImpl implements FamilyInfoPresenter {

    private FamilyInfoView view;

    public FamilyInfoPresenterImpl(FamilyInfoView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestJoin(String familyId) {
        new CheckJoinFamilyAsyncTask(new TaskCallback<CheckJoinFamilyBean>() {
            @Override
            public void onSuccess(CheckJoinFamilyBean result) {
                if (view != null) {
                    view.onJoinCheck(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        }, familyId) {
            @Override
            protected void deliverResult(CheckJoinFamilyBean result) {
                if (result != null && result.getErrno() != 0) {
                    errorResult.setData(result);
                }
                super.deliverResult(result);
            }
        }.executeTask();
    }

    @Override
    public void requestFollow(String familyId, String action) {
        new FamilyFollowTask(new TaskCallback<FamilyFollowBean>() {
            @Override
            public void onSuccess(FamilyFollowBean result) {
                if (view != null) {
                    view.onFollowChanged(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        }, familyId, action).executeTask();
    }

    @Override
    public void detach() {
        view = null;
    }
}
