/*
 * Presenter that runs AuthenticationTask to fetch data and SubmitInfoTask to send a name and card
 * pair, passing each result to the view. The constructor binds the presenter to the view.
 * detachView clears the reference, and every callback checks it, so results that arrive after
 * detach are dropped.
 */
package com.obdario.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.asynctask.SubmitInfoTask;
import com.obdario.me.model.AuthenticationResult;

public class AuthenticationPresenterImpl implements AuthenticationContract.AuthenticationPresenter {

    private AuthenticationContract.AuthenticationView view;

    /**
     * Registers itself on the view at once, so the view passed in must not be null.
     */
    public AuthenticationPresenterImpl(AuthenticationContract.AuthenticationView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadAuthentication(String name, String card) {
        AuthenticationTask task = new AuthenticationTask(new TaskCallback<AuthenticationResult>() {
            @Override
            public void onSuccess(AuthenticationResult data) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showAuthentication(data);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    // Errors from both tasks go to the view's showError, whose default shows a
                    // toast when the error is non-null.
                    AuthenticationPresenterImpl.this.view.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, name, card);
        // An empty Void array is passed because the task already got name and card through its
        // constructor.
        task.execute(new Void[0]);
    }

    @Override
    public void submitVerify(String name, String card, boolean storage) {
        SubmitInfoTask task = new SubmitInfoTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    // The view gets back the storage flag given to submitVerify, not anything
                    // taken from the response.
                    AuthenticationPresenterImpl.this.view.showVerifyResult(storage);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, name, card);
        task.execute(new Void[0]);
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
