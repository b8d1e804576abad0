package com.obdario.invite.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.invite.presenter.contract.InvitePresenter;
import com.obdario.invite.presenter.contract.InviteView;
import com.obdario.invite.task.InviteListTask;
import com.obdario.promote.bean.KXQInviteResultBean;

/**
 * Presenter of the invitation lists: registers itself with its view and hands each page (or the
 * error) to it while the view is attached.
 */
public class InvitePresenterImpl implements InvitePresenter {

    private InviteView view;

    public InvitePresenterImpl(InviteView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadInviteList(String type, final int offset, int pageSize) {
        new InviteListTask(new TaskCallback<KXQInviteResultBean>() {
            @Override
            public void onSuccess(KXQInviteResultBean result) {
                if (view != null) {
                    view.onLoadSuccess(result, offset);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onLoadFailed(error);
                }
            }
        }).execute(type, String.valueOf(offset), String.valueOf(pageSize));
    }

    @Override
    public void detach() {
        view = null;
    }
}
