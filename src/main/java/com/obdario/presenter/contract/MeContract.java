/*
 * Declares the me-page contracts: four views, each typed through BaseView to MePresenter, and
 * MePresenter with its load, order, visitor and follow requests. ViewVip routes its show* calls
 * through default methods to other names, and requestBeautyConfig has an empty default so
 * presenters without that step need not override it.
 */
package com.obdario.presenter.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.model.entity.KXQFuliBean;
import com.obdario.model.entity.KXQGetVipPopupResult;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MeContract {

    interface ViewMe extends BaseView<MePresenter>{
        void showErrorMessage(@Nullable String errmessage);
    }

    interface ViewMyVisitorLogs extends BaseView<MePresenter>{
        /**
         * Both take the same bean type; which one to call is left to the presenter.
         */
        void showVisitorList(@Nullable GetVisitorListAsynacTaskNew.GetVisitorListBean visitorsBean);
        void showMoreVisitors(@Nullable GetVisitorListAsynacTaskNew.GetVisitorListBean visitorsBean);
        void showFollowResult(@Nullable AddFollowBean info);
    }

    /**
     * The show* methods hand on to the names the Kotlin VIP screen overrides (onSucVipInfo,
     * openVipData, onSucOrderCommit); a view overrides one name of each pair.
     */
    interface ViewVip extends BaseView<MePresenter>{
        /**
         * If a view overrides neither name of a pair, the call reaches an empty default and
         * nothing happens; overriding the show* name skips the hand-off.
         */
        default void showVipInfo(@Nullable VipInfoBean vipInfoBean) {
            onSucVipInfo(vipInfoBean);
        }
        default void showVipPopup(@Nullable KXQGetVipPopupResult result) {
            openVipData(result);
        }
        default void showOrderResult(@Nullable OrderCommitBean result) {
            onSucOrderCommit(result);
        }
        default void onSucVipInfo(@Nullable VipInfoBean vipInfoBean) {
        }
        default void openVipData(@Nullable KXQGetVipPopupResult result) {
        }
        default void onSucOrderCommit(@Nullable OrderCommitBean result) {
        }
        /**
         * Empty by default, unlike onRequestError below, which each implementation or its
         * superclass must supply.
         */
        default void getError(@Nullable ErrorItem errorItem) {
        }
        /** A request of this view failed. Left to the view (a screen's base class has one). */
        @Override
        void onRequestError(@Nullable ErrorItem errorItem);
    }

    interface ViewFuli extends BaseView<MePresenter>{
        void showFuli(@Nullable KXQFuliBean result);
    }

    interface MePresenter extends BasePresenter{
        void loadMeInfo();
        void loadVisitors(@Nullable String userId);
        void loadFuli(@Nullable String userId);
        void commitOrder(@Nullable OrderCommitParams orderParams);
        void addVisitor(@Nullable String userId, @Nullable VisitorEntity visitor);
        /**
         * page and pageSize are boxed and may be null, so an implementation must check them before
         * unboxing.
         */
        void loadVisitorPage(@Nullable String count,@Nullable Integer page,@Nullable Integer pageSize);
        void followUser(@NotNull String otherId);
        void loadVip();
        /** Loads the live beauty configuration (needed before going live); only the me page's presenter does. */
        default void requestBeautyConfig() {
        }
    }
}
