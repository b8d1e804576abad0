package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.asynctask.CheckExchangeTask;
import com.obdario.common.asynctask.ExchangeAsyncTask;
import com.obdario.more.asynctask.ExchangeDataTask;
import com.obdario.more.entity.ExchangeBean;
import com.obdario.more.entity.ExchangeCheckBean;
import com.obdario.more.entity.ExchangeDataBean;

/**
 * Presenter of the exchange-money screen. Registers itself with its view; results reach the view
 * until {@link #destroy()}.
 */
public class ExchangePresenter implements ExchangeContract.Presenter {

    private ExchangeContract.ExchangeView view;

    public ExchangePresenter(ExchangeContract.ExchangeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getExchangeData() {
        new ExchangeDataTask(new TaskCallback<ExchangeDataBean>() {
            @Override
            public void onSuccess(ExchangeDataBean result) {
                if (view != null) {
                    view.showExchangeData(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) {
                    view.onExchangeError(errorItem);
                }
            }
        }).execute();
    }

    /** Checks the exchange first (e.g. whether an Alipay account is bound); the view shows the outcome. */
    @Override
    public void checkExchange(String id) {
        new CheckExchangeTask(new TaskCallback<ExchangeCheckBean>() {
            @Override
            public void onSuccess(ExchangeCheckBean result) {
                if (view != null) {
                    view.showBindCheckDialog(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) {
                    view.onExchangeError(errorItem);
                }
            }
        }, id).executeTask();
    }

    @Override
    public void exchangeMoney(String id) {
        new ExchangeAsyncTask(new TaskCallback<ExchangeBean>() {
            @Override
            public void onSuccess(ExchangeBean result) {
                if (view != null) {
                    view.onExchangeResult(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) {
                    view.onExchangeError(errorItem);
                }
            }
        }, id).executeTask();
    }

    @Override
    public void destroy() {
        view = null;
    }
}
