package com.obdario.usercenter.presenter.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.me.asynctask.FuliTask;
import com.obdario.me.asynctask.UserInfoTask;
import com.obdario.me.asynctask.VipInfoTask;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.model.entity.KXQFuliBean;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.presenter.contract.MeContract;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

/**
 * The "me" presenter: serves whichever of the MeContract views it was made with (the me page, the
 * visitor list, VIP, welfare). Results are handed to the view while it is attached and of the kind
 * that shows them; errors go to the me page as a message.
 */
public class MePresenterImpl implements MeContract.MePresenter {

    private BaseView<MeContract.MePresenter> view;

    public MePresenterImpl(BaseView<MeContract.MePresenter> view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    private void showError(ErrorItem error) {
        if (view instanceof MeContract.ViewMe && error != null) {
            ((MeContract.ViewMe) view).showErrorMessage(error.getMessage());
        } else if (view instanceof MeContract.ViewVip) {
            ((MeContract.ViewVip) view).onRequestError(error);
        }
    }

    /** Reloads the signed-in user's profile into the application's current user. */
    @Override
    public void loadMeInfo() {
        new UserInfoTask(ApplicationBase.getUserInfo().getUserid(), new TaskCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                if (result != null && result.data != null) {
                    ApplicationBase.userInfo = result.data;
                    ApplicationBase.currentUser = result.data;
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                showError(error);
            }
        }).execute();
    }

    @Override
    public void loadVisitors(String userId) {
        new GetVisitorListAsynacTaskNew(userId, new TaskCallback<GetVisitorListAsynacTaskNew.GetVisitorListBean>() {
            @Override
            public void onSuccess(GetVisitorListAsynacTaskNew.GetVisitorListBean result) {
                if (view instanceof MeContract.ViewMyVisitorLogs) {
                    ((MeContract.ViewMyVisitorLogs) view).showVisitorList(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view instanceof MeContract.ViewMyVisitorLogs) {
                    ((MeContract.ViewMyVisitorLogs) view).showVisitorList(null);
                }
                showError(error);
            }
        }).execute();
    }

    /** The next page of my visitors: page (0-based) of pageSize rows; count is not needed by the server. */
    @Override
    public void loadVisitorPage(String count, Integer page, Integer pageSize) {
        int size = pageSize == null ? 20 : pageSize;
        int offset = (page == null ? 0 : page) * size;
        new GetVisitorListAsynacTaskNew(new TaskCallback<GetVisitorListAsynacTaskNew.GetVisitorListBean>() {
            @Override
            public void onSuccess(GetVisitorListAsynacTaskNew.GetVisitorListBean result) {
                if (view instanceof MeContract.ViewMyVisitorLogs) {
                    ((MeContract.ViewMyVisitorLogs) view).showMoreVisitors(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                showError(error);
            }
        }, ApplicationBase.getUserInfo().getUserid(), offset, size).execute();
    }

    @Override
    public void followUser(String otherId) {
        new AddFollowAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (view instanceof MeContract.ViewMyVisitorLogs) {
                    ((MeContract.ViewMyVisitorLogs) view).showFollowResult(
                            result instanceof AddFollowBean ? (AddFollowBean) result : null);
                }
            }
        }).execute(otherId);
    }

    @Override
    public void loadFuli(String userId) {
        new FuliTask(new TaskCallback<KXQFuliBean>() {
            @Override
            public void onSuccess(KXQFuliBean result) {
                if (view instanceof MeContract.ViewFuli) {
                    ((MeContract.ViewFuli) view).showFuli(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                showError(error);
            }
        }).execute(userId);
    }

    @Override
    public void loadVip() {
        new VipInfoTask(new TaskCallback<VipInfoBean>() {
            @Override
            public void onSuccess(VipInfoBean result) {
                if (view instanceof MeContract.ViewVip) {
                    ((MeContract.ViewVip) view).showVipInfo(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                showError(error);
            }
        }, ApplicationBase.getUserInfo().getUserid()).execute();
    }

    @Override
    public void commitOrder(OrderCommitParams orderParams) {
        new Request<OrderCommitBean>(new TaskCallback<OrderCommitBean>() {
            @Override
            public void onSuccess(OrderCommitBean result) {
                if (view instanceof MeContract.ViewVip) {
                    ((MeContract.ViewVip) view).showOrderResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                showError(error);
            }
        }) {
            @Override
            protected OrderCommitBean doInBackground(Void... params) {
                NetResult.NetResponse response = NetApi.commitOrder(orderParams);
                return response.success && response.code == 200 && response.body != null
                        ? jsonParser.fromJson(response.body, OrderCommitBean.class) : null;
            }
        }.execute();
    }

    /** Tells the server that I visited userId (shows in their visitor list). */
    @Override
    public void addVisitor(String userId, VisitorEntity visitor) {
        new Request<BaseBean>(null) {
            @Override
            protected BaseBean doInBackground(Void... params) {
                HttpConnector.StringResult response = NetApi.call("user", "/addvisitor.php", "userid", userId);
                return response.success && response.code == 200 && response.body != null
                        ? jsonParser.fromJson(response.body, BaseBean.class) : null;
            }
        }.execute();
    }

    @Override
    public void requestBeautyConfig() {
        new Request<BeautyConfig>(null) {
            @Override
            protected BeautyConfig doInBackground(Void... params) {
                HttpConnector.StringResult response = NetApi.call("live", "/getbeautyconfig.php");
                return response.success && response.code == 200 && response.body != null
                        ? jsonParser.fromJson(response.body, BeautyConfig.class) : null;
            }

            @Override
            protected void deliverResult(BeautyConfig result) {
                if (result != null) {
                    LiveListFragment.beautyConfig = result;
                }
            }
        }.execute();
    }

    /** A request whose work is given by the subclass. */
    private abstract static class Request<T> extends ApiAsyncTask<Void, Integer, T> {
        Request(TaskCallback<T> callback) {
            super(callback);
        }
    }
}
