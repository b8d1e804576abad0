/*
 * Declares the follow contract, in which one presenter, FollowActions, serves two views. The
 * follow view gets fan, focus, follow and unfollow results, and the accost-request view gets the
 * request list and a per-user notice when a send succeeds.
 */
package com.obdario.chat.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.nearby.entity.AddFollowBean;

public interface FollowContract {

    interface FollowView extends BaseView<FollowActions> {
        void showFans(FansBean result);

        void showFocus(FocusBean result);

        void showAddFollowResult(AddFollowBean result);

        void showUnfollow(DelfollowBean result);
    }

    interface AccostRequestView extends BaseView<FollowActions> {
        void showAccostRequests(KXQAccostRequestListBean result);

        /**
         * Receives the user id the request was sent for, not a server result.
         */
        void onAccostSent(String userId);
    }

    interface FollowActions extends BasePresenter {
        void loadFans(String userId, String page);

        void loadFocus(String userId);

        void addFollow(String userId);

        void loadAccostRequests(int tid, int page);

        void requestAccost(String userId, String greet, String fromTag);

        void unfollow(String userId);
    }
}
