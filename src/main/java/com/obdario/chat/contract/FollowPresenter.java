/*
 * Runs each follow action as one async task and hands the result to the view the presenter was
 * built with. Each constructor sets only one view field and registers the presenter with it. Fan,
 * focus, follow and unfollow results therefore reach only a follow-view presenter, while accost
 * request lists and sends reach only an accost-view presenter. Two callback styles are mixed:
 * AsyncTaskCallback gets a BaseBean that is checked with instanceof before display, while
 * TaskCallback tasks get a typed result and a separate error path. detach nulls both fields and
 * each callback checks for null, so late answers are dropped.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.KxqAccostRequestListTask;
import com.obdario.chat.asynctask.RespondFriendRequestTask;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.me.asynctask.FansListAsyncTask;
import com.obdario.me.asynctask.FollowListTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFollowTask;

/**
 * 关注 MVP：
 * - 粉丝列表
 * - 关注列表
 * - 加关注
 * - 取关
 * - 搭讪请求
 */
public class FollowPresenter implements FollowContract.FollowActions {
    private FollowContract.FollowView followView;
    private FollowContract.AccostRequestView accostView;

    public FollowPresenter(FollowContract.FollowView view) {
        followView = view;
        followView.setPresenter(this);
    }

    public FollowPresenter(FollowContract.AccostRequestView view) {
        accostView = view;
        accostView.setPresenter(this);
    }

    @Override
    public void detach() {
        followView = null;
        accostView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadFans(String userId, String page) {
        FansListAsyncTask task = new FansListAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // A null or differently typed bean fails instanceof and is ignored; this callback
                // style has no error branch, so the view is not told either.
                if (followView != null && baseBean instanceof FansBean) {
                    followView.showFans((FansBean) baseBean);
                }
            }
        });
        // Arguments go to executeTask rather than the constructor, unlike unfollow and addFollow,
        // which pass the user id to both.
        task.executeTask(userId, page);
    }

    @Override
    public void loadFocus(String userId) {
        FollowListTask task = new FollowListTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (followView != null && baseBean instanceof FocusBean) {
                    followView.showFocus((FocusBean) baseBean);
                }
            }
        });
        task.executeTask(userId);
    }

    @Override
    public void requestAccost(String userId, String greet, String fromTag) {
        RespondFriendRequestTask task = new RespondFriendRequestTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (accostView != null) {
                    // Reports the userId captured from the call instead of the server result, so
                    // the view learns which user's request went through.
                    accostView.onAccostSent(userId);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (accostView != null) {
                    // showError is inherited from BaseView; AccostRequestView declares none of its
                    // own.
                    accostView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, greet, fromTag);
        task.executeTask();
    }

    @Override
    public void unfollow(String userId) {
        CancelFollowTask task = new CancelFollowTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (followView != null && (baseBean instanceof DelfollowBean)) {
                    followView.showUnfollow((DelfollowBean) baseBean);
                }
            }
        }, userId);
        task.executeTask(userId);
    }

    @Override
    public void addFollow(String userId) {
        AddFollowAsyncTask task = new AddFollowAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (followView != null && baseBean instanceof AddFollowBean) {
                    followView.showAddFollowResult((AddFollowBean) baseBean);
                }
            }
        }, userId);
        task.executeTask(userId);
    }

    @Override
    public void loadAccostRequests(int tid, int page) {
        // tid and page go to the task as ints, whereas loadFans takes its page as a String.
        KxqAccostRequestListTask task = new KxqAccostRequestListTask(new TaskCallback<KXQAccostRequestListBean>() {
            @Override
            public void onSuccess(KXQAccostRequestListBean result) {
                if (accostView != null) {
                    accostView.showAccostRequests(result);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (accostView != null) {
                    accostView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, tid, page);
        task.executeTask();
    }
}
