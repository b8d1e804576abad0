package com.obdario.user.vip.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.VipInfoTask;
import com.obdario.me.asynctask.VipPopupTask;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.model.entity.KXQGetVipPopupResult;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.asynctask.OrderCommitTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.presenter.contract.MeContract;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;

/**
 * The presenter of the VIP screens (the VIP page and the open-VIP popup): loads the VIP offer and
 * the popup, places orders and follows users for its view. The profile and visitor parts of
 * MePresenter belong to the "me" page and do nothing here.
 */
public class VipPresenter implements MeContract.MePresenter {
    private MeContract.ViewVip view;

    public VipPresenter(MeContract.ViewVip view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /** Lets go of the view; a late answer then finds none. */
    public void release() {
        view = null;
    }

    @Override
    public void detach() {
        release();
    }

    @Override
    public void loadVip() {
        new VipInfoTask(new TaskCallback<VipInfoBean>() {
            @Override
            public void onResult(VipInfoBean result) {
                if (view != null) {
                    view.showVipInfo(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) {
                    view.showVipInfo(null);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, ApplicationBase.getUserInfo().getUserid()).execute();
    }

    /** Loads the open-VIP popup of the user. */
    @Override
    public void loadFuli(String userId) {
        new VipPopupTask(new TaskCallback<KXQGetVipPopupResult>() {
            @Override
            public void onResult(KXQGetVipPopupResult result) {
                if (view != null) {
                    view.showVipPopup(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) {
                    view.showVipPopup(null);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userId == null ? ApplicationBase.getUserInfo().getUserid() : userId).execute();
    }

    @Override
    public void commitOrder(OrderCommitParams params) {
        if (params == null) {
            return;
        }
        new OrderCommitTask(new ResultListener() {
            @Override
            public void onStart2(int tag, Map<String, Object> paramsMap) {
            }

            @Override
            public void onProgress(int tag, Map<String, Object> paramsMap) {
            }

            @Override
            public void onFailure2(int tag, Map<String, Object> paramsMap) {
                if (view != null) {
                    view.showOrderResult(null);
                }
            }

            @Override
            public void onSuccess22(int tag, Map<String, Object> paramsMap) {
                OrderCommitBean bean = null;
                try {
                    bean = new Gson().fromJson(String.valueOf(paramsMap.get("result")), OrderCommitBean.class);
                } catch (JsonSyntaxException e) {
                    bean = null;
                }
                if (view != null) {
                    view.showOrderResult(bean);
                }
            }
        }, 1).execute(params.proid, params.payType, params.getTo_username());
    }

    @Override
    public void followUser(String otherId) {
        new AddFollowAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
            }
        }).executeTask(new String[]{otherId});
    }

    @Override
    public void loadMeInfo() {
    }

    @Override
    public void loadVisitors(String userId) {
    }

    @Override
    public void addVisitor(String userId, VisitorEntity visitor) {
    }

    @Override
    public void loadVisitorPage(String count, Integer page, Integer pageSize) {
    }
}
