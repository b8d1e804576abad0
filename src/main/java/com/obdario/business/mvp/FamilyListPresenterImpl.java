package com.obdario.business.mvp;

import com.obdario.business.mvp.contract.FamilyListPresenter;
import com.obdario.business.mvp.contract.FamilyListView;
import com.obdario.family.asynctask.FamilyJoinResultAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.net.HttpResultError;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Presenter of a family list: hands itself to the view on creation. An application that fails
 * reaches the view with the task's FamilyJoinHolder (the family, and the recommendation or link
 * the server answered with) as the error's data.
 */
public class FamilyListPresenterImpl implements FamilyListPresenter {

    private FamilyListView view;

    public FamilyListPresenterImpl(FamilyListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void joinFamily(final String familyId, String reason) {
        final Object[] holder = new Object[1];
        new FamilyJoinResultAsyncTask(familyId, reason, new TaskCallback<FamilyJoinResult>() {
            @Override
            public void onSuccess(FamilyJoinResult result) {
                if (view != null) {
                    view.onJoinFamilySuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view == null) {
                    return;
                }
                HttpResultError httpError = new HttpResultError(error.getCode(), error.getMessage());
                FamilyJoinResultAsyncTask.FamilyJoinHolder joinHolder = holder[0] instanceof FamilyJoinResultAsyncTask.FamilyJoinHolder
                        ? (FamilyJoinResultAsyncTask.FamilyJoinHolder) holder[0] : new FamilyJoinResultAsyncTask.FamilyJoinHolder();
                joinHolder.setFamilyId(familyId);
                httpError.setData(joinHolder);
                view.onRequestError(httpError);
            }
        }) {
            {
                resultHandler = value -> holder[0] = value;
            }
        }.executeTask();
    }

    @Override
    public void detach() {
        view = null;
    }
}
