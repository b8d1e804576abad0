package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.SetInviteBean;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.NearlistNewBean;
import com.obdario.nearby.entity.SearchUserBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0005\u0003\u0004\u0005\u0006\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\b"},
        d2 = {"Lcom/obdario/nearby/presenter/YuanfenContract;", "", "()V", "AccurateSearchView", "Presenter", "ViewFilter", "ViewInviteCode", "ViewYuanfen", "obdario_ailiaov2Release"},
        k = 1,
        mv = {1, 1, 15}
)
public final class YuanfenContract {
    public static interface ViewFilter extends BaseView<YuanfenContract.Presenter> {
        void showInviteResult(@Nullable BaseBean baseBean);
    }

    public static interface AccurateSearchView extends BaseView<YuanfenContract.Presenter> {
        void showAccostResult(@Nullable AccostInfoBean stranger);

        void showSearchUser(@Nullable SearchUserBean user);

        void showBlindResult(@Nullable BlindDataAccstBean blindDataAccost);

        /** A request failed; its data may tell what to show instead (verify, settings, payment). */
        void onNetResult(ErrorItem error);

        @Override
        default void showError(ErrorItem errorItem) {
            onNetResult(errorItem);
        }
    }

    public static interface ViewYuanfen extends BaseView<YuanfenContract.Presenter> {
        void showNearList(@Nullable NearlistNewBean nearlistNewBean);
    }

    public static interface ViewInviteCode extends BaseView<YuanfenContract.Presenter> {
        void showInviteSettings(@Nullable SetInviteBean setInviteBean);


    }

    public static interface Presenter extends BasePresenter {
        void accurateSearchUser(@NotNull String userId);

        void accost(@Nullable String userId, @Nullable String memberId, @Nullable UserBaseInfo userBaseInfo);

        void accost(@Nullable String accostId, @Nullable String content, @Nullable String date, @Nullable String time, @Nullable UserBaseInfo userBaseInfo);

        void nearlist(@Nullable NearlistRequest nearlistRequest);


        void getFilterPareater(@Nullable String inviteCode);

        void setInvite(@Nullable String inviteCode);

    }
}
