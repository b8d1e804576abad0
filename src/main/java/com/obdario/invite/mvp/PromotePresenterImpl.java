package com.obdario.invite.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.promote.bean.PromoteBean;

/**
 * Presenter of the promotion page: loads its content and checks a share with the server (an errno
 * such as 999, no authority, goes to the view as an error).
 */
public class PromotePresenterImpl implements PromoteContract.PromotePresenter {

    private PromoteContract.PromoteView view;

    public PromotePresenterImpl(PromoteContract.PromoteView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestPromoteInfo() {
        new Request<>(PromoteBean.class, new TaskCallback<PromoteBean>() {
            @Override
            public void onSuccess(PromoteBean result) {
                if (view != null) {
                    view.onPromoteInfo(result);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onRequestError(error);
                }
            }
        }).execute("/getpromoteinfo.php");
    }

    @Override
    public void requestShare(String from, final int type) {
        new Request<>(BaseBean.class, new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (view != null) {
                    view.showShareDialog(type);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onRequestError(error);
                }
            }
        }).execute("/promoteshare.php", "from", from, "type", String.valueOf(type));
    }

    @Override
    public void destroy() {
        view = null;
    }

    /** Posts to user/&lt;path&gt; with the key/value pairs that follow and parses the answer as cls. */
    private static final class Request<T> extends ApiAsyncTask<String, Integer, T> {
        private final Class<T> cls;

        Request(Class<T> cls, TaskCallback<T> callback) {
            super(callback);
            this.cls = cls;
        }

        @Override
        protected T doInBackground(String... params) {
            Object[] kv = new Object[params.length - 1];
            System.arraycopy(params, 1, kv, 0, kv.length);
            HttpConnector.StringResult result = NetApi.call("user", params[0], kv);
            if (result.success && result.code == 200 && result.body != null && !result.body.isEmpty()) {
                return jsonParser.fromJson(result.body, cls);
            }
            return null;
        }
    }
}
