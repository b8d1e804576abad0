/*
 * The MVP contract for loading pages of a list. The presenter asks for a page and type, and the
 * view receives an SmRecmdListBean or an ErrorItem.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.SmRecmdListBean;

import org.jetbrains.annotations.Nullable;

public final class ShanmengContract {

    public interface Presenter extends BasePresenter{
        /**
         * Both arguments are plain ints; the contract sets no range on either.
         */
        void loadShanmengPage( int page, int type);

    }

    public interface ViewShanmeng extends BaseView<Presenter> {
        /**
         * 显示闪盟批次列表
         */
        void showShanmengList(@Nullable SmRecmdListBean smRecmdListBean);

        /** The page request failed. */
        void onError(ErrorItem errorItem);
    }
}
