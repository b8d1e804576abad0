/*
 * Pairs a presenter that loads noble info from one string argument with a view that displays the
 * resulting MyNobleBean.
 */
package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.more.entity.MyNobleBean;

public interface NobleContract {
    interface Presenter extends BasePresenter {
        void loadNobleInfo(String url);
    }

    interface View2 extends BaseView<Presenter> {

        void showNoble(MyNobleBean bean);
    }

}
