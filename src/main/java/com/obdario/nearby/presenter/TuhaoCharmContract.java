package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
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

    interface ViewTuhaoCharm extends BaseView<Presenter> {

        void showTuhaoCharm(KXQTuhaoCharmBean KXQTuhaoCharmBean);

        void showTuhaoCharmList(KXQTuhaoCharmBean KXQTuhaoCharmBean);

        /** A load failed. */
        void getError(ErrorItem errorItem);

        @Override
        default void showError(ErrorItem errorItem) {
            getError(errorItem);
        }

        /** Left to the screen's own (its activity base), so a Kotlin view inherits one implementation only. */
        @Override
        void onRequestError(ErrorItem errorItem);

    }
}
