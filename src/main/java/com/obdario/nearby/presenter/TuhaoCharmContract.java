package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.nearby.entity.KXQTuhaoCharmBean;

/**
 * Two separate loads, each with its own view method, both delivering KXQTuhaoCharmBean.
 */
public interface TuhaoCharmContract {

    interface Presenter extends BasePresenter {

        void loadTuhaoCharm();
        void loadTuhaoCharmList();
    }

    interface View2 extends BaseView<Presenter> {

        void showTuhaoCharm(KXQTuhaoCharmBean KXQTuhaoCharmBean);

        void showTuhaoCharmList(KXQTuhaoCharmBean KXQTuhaoCharmBean);

    }
}
