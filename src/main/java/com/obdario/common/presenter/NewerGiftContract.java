/*
 * The MVP contract for committing an order. The presenter takes an optional product id and a
 * required platform string, and the view receives the resulting OrderCommitBean or an ErrorItem.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.OrderCommitBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewerGiftContract {

    public interface Presenter extends BasePresenter {
        void commitOrder(@Nullable String productId, @NotNull String platform);
    }

    public interface ViewOrderCommit extends BaseView<Presenter> {
        /**
         * 用于显示一波商品信息和支付参数
         */
        void showOrderCommit(@Nullable OrderCommitBean orderCommitBean);

        /** The order request failed. */
        void onRequestError(@Nullable ErrorItem errorItem);

        /** As onRequestError. */
        default void onError(@Nullable ErrorItem errorItem) {
            // Implementations only have to write onRequestError; any error routed through onError
            // ends up there too.
            onRequestError(errorItem);
        }
    }
}
