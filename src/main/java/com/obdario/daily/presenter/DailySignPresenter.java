/*
 * Implements the sign-in presenter by starting one network task per operation and passing each
 * result to the view this instance was created with. Each constructor sets exactly one of the
 * three view fields and registers itself on that view. Results for the other operations therefore
 * hit a null field and are dropped. detach clears all view references, so task callbacks that
 * arrive later do nothing. signIn and loadSignInfo use TaskCallback tasks, while loadSignList and
 * submitSign use BaseNetAsyncTask.Callback2 tasks.
 */
package com.obdario.daily.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.common.asynctask.SignAsyncTask;
import com.obdario.common.asynctask.SignInfoTask;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.daily.data.GetDailySignListResult;
import com.obdario.daily.data.SetSignResult;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.daily.request.DailySignListTask;
import com.obdario.daily.request.SetSignTask;

/**
 * @功能 包含逻辑，具体实现契约中接口的类
 */
public class DailySignPresenter implements DailySignContract.Presenter {
    private DailySignContract.SignListView signListView;
    private DailySignContract.SetSignView setSignView;
    private DailySignContract.SignInfoView signInView;

    /**
     * For the sign-info screen; only signIn and loadSignInfo deliver results to this view.
     */
    public DailySignPresenter(DailySignContract.SignInfoView signInView) {
        this.signInView = signInView;
        this.signInView.setPresenter(this);
    }

    public DailySignPresenter(DailySignContract.SignListView signListView) {
        this.signListView = signListView;
        this.signListView.setPresenter(this);
    }

    public DailySignPresenter(DailySignContract.SetSignView signView) {
        this.setSignView = signView;
        this.setSignView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void signIn(String friendId) {
        // Runs asynchronously. The callback checks the view field when the reply arrives, not when
        // the call is made.
        new SignAsyncTask(friendId, new TaskCallback<SignSuccessResultBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(SignSuccessResultBean result) {
                // A null result is dropped without showing an error.
                if (result != null && signInView != null) {
                    signInView.showSignSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (signInView != null) {
                    signInView.showError(errorItem);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadSignInfo(String friendId) {
        new SignInfoTask(friendId, new TaskCallback<SignInfoResultBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(SignInfoResultBean result) {
                if (result != null && signInView != null) {
                    // Sign info is saved to UserManager only while a view is attached and the
                    // result is non-null, so a reply after detach is not stored.
                    UserManager.getInstance().saveSignInfo(result);
                    signInView.showSignInfo(result);
                }
            }

            // Errors while loading sign info are ignored, so the view keeps whatever it showed
            // before.
            @Override
            public void onError(ErrorItem errorItem) {
            }
        }).executeTask();
    }

    /**
     * Call this when the view is destroyed, so that task callbacks arriving later find null fields
     * and skip the view.
     */
    @Override
    public void detach() {
        signListView = null;
        setSignView = null;
        signInView = null;
    }

    @Override
    public void loadSignList(int year, int month, boolean isCurrent) {
        new DailySignListTask(new BaseNetAsyncTask.Callback2<GetDailySignListResult>() {
            @Override
            public void onSuccess(GetDailySignListResult data) {
                // Unlike the TaskCallback handlers above, a null result is still passed on to the
                // view here.
                if (signListView != null) {
                    signListView.showSignList(data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (signListView != null) {
                    signListView.showError(errorItem);
                }
            }
        }, year, month, isCurrent).executeTask();
    }

    @Override
    public void submitSign(int signDay) {
        new SetSignTask(new BaseNetAsyncTask.Callback2<SetSignResult>() {
            @Override
            public void onSuccess(SetSignResult data) {
                if (setSignView != null) {
                    setSignView.showSubmitResult(data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (setSignView != null) {
                    setSignView.showError(errorItem);
                }
            }
        }, signDay).executeTask();
    }
}
