/*
 * Declares the presenter and the view callbacks for one feature. A single Presenter interface is
 * shared, while separate view interfaces each declare only the results they receive. Views that
 * extend View also get request failures through getError. Those that extend BaseView directly get
 * none of View's methods. Nullability annotations mark which arguments and results may be null.
 */
package com.rensavio.obdario.history.presenter;

import android.content.Context;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;
import com.rensavio.obdario.history.api.data.ValraRaCommitBody;
import com.rensavio.obdario.history.api.data.ValraRaResult;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.history.model.ValraRaDetailEntity;
import com.rensavio.obdario.history.model.ValraRaInitEntity;
import com.rensavio.obdario.history.model.ValraRaPosterEntity;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ValraRaContract {

    /**
     * Every view interface here is typed on this same Presenter, so one implementation covers all
     * of these operations.
     */
    interface Presenter extends BasePresenter {

        void loadMore();

        void reload();

        /**
         * Declared non-null for any position and index, unlike getStoryTitle, getUserInfo and
         * getUserId, whose results may be null.
         */
        @NotNull
        PhotoBean getPhoto(int position, int index);

        @Nullable
        String getStoryTitle(@NotNull String storyId);

        void showExpress(@NotNull ExpressView view, @NotNull BaseCommonActivity activity);

        void share(@NotNull Context context, @NotNull String type, @NotNull String storyId);

        void commit(@NotNull ValraRaCommitBody body);

        void setPhotoUrl(@Nullable String photoUrl);

        @NotNull
        PhotoBean getPhotoByUrl(@NotNull String photoUrl);

        @Nullable
        MsUserInfoBean getUserInfo();

        @Nullable
        String getUserId();

        /**
         * reply requires a non-null remark and accepts a null nickname, whereas comment accepts a
         * null remark.
         */
        void reply(@NotNull String remark, int rtFuid, int rtCommentId, @Nullable String nickname);

        void comment(@Nullable String remark, int prefix, int suffix);

        void delete(@Nullable String storyId);

        /**
         * storyId may be null here, but detailStatus must not be.
         */
        void updateStory(@Nullable String storyId, @NotNull String detailStatus);

        void report(@NotNull String id, @NotNull String type);

        void openProfile(@NotNull String userId, @NotNull Context context);

        /**
         * All three arguments may be null, so implementations must handle a missing value, view or
         * user id.
         */
        void bindText(@Nullable String value, @Nullable TextView textView, @Nullable String userId);

        void search(@NotNull String keyword);

        /** The screen is gone: same as detach. */
        default void destroy() {
            detach();
        }
    }

    /** A view told of a failed request through getError. */
    interface View extends BaseView<Presenter> {
        /**
         * Called with an ErrorItem that may be null.
         */
        void getError(@Nullable ErrorItem errorItem);

        /** Left to the screen's base class (activity or fragment), which shows the error. */
        @Override
        void onRequestError(ErrorItem errorItem);
    }

    /**
     * Adds nothing to BaseView beyond fixing the presenter type.
     */
    interface ViewPublish extends BaseView<Presenter> {

    }

    /**
     * Extends BaseView directly, so unlike ViewShareHappiness2 it has no getError callback.
     */
    interface ViewShareHappiness extends BaseView<Presenter> {
        void showUserInfo(@Nullable MsUserInfoBean data);
    }

    interface ViewShareHappiness2 extends View {
        void onUserInfoLoaded(@Nullable MsUserInfoBean data);
    }

    interface ViewDetail extends View {
        /**
         * Receives a non-null detail, while onCommentDeleted and onValraRaResult may receive null
         * data.
         */
        void onStoryDetailLoaded(@NotNull final ValraRaDetailEntity storyDetail);

        /**
         * The list of cards is never null, but the cursor string may be.
         */
        void onCardsLoaded(@NotNull List<ValraRaDetailEntity> cards, @Nullable String cursor);

        void onCommentDeleted(@Nullable StoryCommentDeleteResult data);

        void onValraRaResult(@Nullable final ValraRaResult data);
    }

    interface ViewPoster extends View {
        void onPostersLoaded(@Nullable List<ValraRaPosterEntity> entities, @Nullable String type);
    }

    /**
     * Extends BaseView directly, so failures are not delivered through getError.
     */
    interface ViewInit extends BaseView<Presenter> {
        void onInitLoaded(@Nullable ValraRaInitEntity data);
    }
}
