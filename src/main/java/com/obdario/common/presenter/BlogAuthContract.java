/*
 * The MVP contract for a blog authorisation request. The presenter takes a user id and an
 * afterAuth string, and the view receives a recommendation list or an ErrorItem.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.SmRecmdListBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlogAuthContract {

    public interface Presenter extends BasePresenter {
        void requestBlogAuth(@NotNull String userid, @NotNull String afterAuth);
    }

    public interface ViewSetBlogAuth extends BaseView<Presenter> {
        /**
         * The bean may be null, so implementations must handle an empty result.
         */
        void showRecmdList(@Nullable SmRecmdListBean smRecmdListBean);

        /** The request failed. */
        void showError(ErrorItem error);
    }
}
