/*
 * Shows either the current user's fans or the users they follow, chosen by the fragment_name
 * argument ("fans" or "focus"), as a paged list with pull-to-refresh and load-more. Requests go
 * through the FollowContract presenter, whose show callbacks fill the shared users list and update
 * follow counts on the current user. Paging uses an offset that is reset on refresh and grows with
 * each non-empty page. Refreshes are also triggered by becoming visible, by an RxBus refresh event
 * and by the EventMessage code "EVENT_CODE_0076", which showUnfollow itself posts.
 */
package com.obdario.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.KXQUserFollowAdapter;
import com.obdario.chat.contract.FollowContract;
import com.obdario.chat.contract.FollowPresenter;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.view.fragment.BaseFriendsFragment;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follow and unfollow are triggered by the follow button, and tapping a row opens the user's
 * detail screen.
 */
@EventMarker
public class KXQBaseFollowFragment extends BaseFriendsFragment implements FollowContract.FollowView {

    /**
     * The value stored under this key must be "fans" or "focus". With any other value, loading and
     * the follow button do nothing.
     */
    public static final String ARG_FRAGMENT_NAME = "fragment_name";

    private SmartRefreshLayout refreshLayout2;

    public static final int EVENT_TYPE_REFRESH = 1;

    private KXQUserFollowAdapter adapter;

    private FollowContract.FollowActions presenter;

    private Observable<EventMsg> eventObservable;

    private String fragmentName;

    private List<UserBaseInfo> users = new ArrayList<>();

    /**
     * Only the fans request uses this value. Each successful fans response replaces it with that
     * response's time, and it is sent with the next request.
     */
    private String lastTime = "0";
    /**
     * The offset of the next page. Each non-empty page adds 20, and 0 means the next result
     * replaces the list.
     */
    private int pageOffset = 0;

    /**
     * A local cache that is kept in step with the follow state and the following count after an
     * unfollow.
     */
    private UserInfoCache followStore = new UserInfoCache();

    /**
     * Gives the month, day and minute of the moment a follow state changes, for the cache entry.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Used only inside RecentChatActivityNew, so that the list there loads only the first time it
     * becomes visible.
     */
    private boolean hasLoaded = false;

    /**
     * Needs fragmentName to be set already, because the adapter's follow type is taken from it
     * here.
     */
    private void initView(View view) {
        refreshLayout2 = view.findViewById(R.id.smartRefreshLayout);
        adapter = new KXQUserFollowAdapter(com.obdario.R.layout.kxq_adapter_base_follow, users);
        adapter.setFollowType(fragmentName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                if (view.getId() == com.obdario.R.id.follow_btn) {
                    // Fast repeated taps are dropped, so a single follow or unfollow request is
                    // sent.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    final UserBaseInfo userInfo = (UserBaseInfo) adapter.getData().get(position);
                    if (getContext() == null) {
                        return;
                    }
                    // In the fans list, following happens at once. In the focus list, unfollowing
                    // first asks for confirmation.
                    if ("fans".equals(fragmentName)) {
                        presenter.addFollow(userInfo.getUserid());
                    } else if ("focus".equals(fragmentName)) {//取消关注
                        final BaseDialog confimDialog = new KXQConfirmDialog(getContext());
                        confimDialog.setListener(new BaseDialog.OnDialogActionListener() {
                            @Override
                            public void onAction(int result, Object data) {
                                // Only the two-argument callback sends the unfollow. The
                                // one-argument callback does nothing.
                                presenter.unfollow(userInfo.getUserid());
                            }

                            @Override
                            public void onAction(int result) {

                            }
                        });
                        confimDialog.show();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The user is read from the adapter's data, which is the same users list.
                UserBaseInfo userInfo = (UserBaseInfo) adapter.getData().get(position);
                if (userInfo == null) {
                    return;
                }

                // The detail screen receives the user id, the whole user object and the resolved
                // avatar URL.
                Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", userInfo.getUserid());
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", CommonUtil.getAvatarUrl(userInfo.getAvatar()));
                startActivity(intent);
            }
        });
        // onRefresh reloads from the first page; onLoadMore loads the next page at the current offset.
        refreshLayout2.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadList();
            }
        });
    }

    /**
     * The name travels in the arguments and is read back in onViewCreated, so it survives
     * recreation.
     */
    public static KXQBaseFollowFragment newInstance(String fragName) {
        KXQBaseFollowFragment fragment = new KXQBaseFollowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRAGMENT_NAME, fragName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    // 清零当前用户的新增粉丝数
    private void addContentLayout() {
        // The key includes the current user id, so only that user's new-fan count is reset to 0.
        PreferenceHelper.getInstance().putInt("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
    }

    /**
     * Fans requests send the offset and lastTime, while focus requests send only the offset.
     */
    private void loadList() {
        if ("fans".equals(fragmentName)) {
            presenter.loadFans(String.valueOf(pageOffset), lastTime);
        } else if ("focus".equals(fragmentName)) {
            presenter.loadFocus(String.valueOf(pageOffset));
        }
    }

    /**
     * Resetting the offset to 0 makes handleUserList clear the list before it adds the first page.
     */
    private void refreshList() {
        pageOffset = 0;
        loadList();
    }

    private void setupListeners() {

    }

    private void subscribeRefreshEvents() {
        // Listens on the channel keyed by FocusFansListFragment's class name. It is unregistered
        // before registering again and in onDestroy with the same key. Event types other than
        // EVENT_TYPE_REFRESH are ignored.
        if (eventObservable != null) {
            RxBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
        eventObservable = RxBus.getInstance().register(FocusFansListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == EVENT_TYPE_REFRESH) {
                    refreshList();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter field is assigned only through setPresenter, and it has to be set before
        // any load or follow action runs.
        new FollowPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragmentName is read before initView because the adapter and the click handlers depend
        // on it.
        if (getArguments() != null) {
            fragmentName = getArguments().getString(ARG_FRAGMENT_NAME);
        }
        initView(view);
        setupListeners();
        subscribeRefreshEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same channel key that was used to register is used here to unregister.
        if (eventObservable != null) {
            RxBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLazyLoadVisible() {
        // This uses the inherited name field, not fragmentName. Seeing the fans list resets the
        // new-fan count.
        if (StringUtils.isNotEmpty(name) && name.equals("fans")) {
            addContentLayout();
        }
        // Inside RecentChatActivityNew, only the first time the list becomes visible loads it.
        // Anywhere else, every time it becomes visible reloads from the first page.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!hasLoaded) {
                hasLoaded = true;
                refreshList();
            }
        } else {
            refreshList();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String code = eventMessage.getCode();
        switch (code) {
            // This code is also posted by showUnfollow, so an unfollow here triggers a full
            // reload.
            case "EVENT_CODE_0076":
                refreshList();
                break;
        }
    }

    //粉丝列表
    @Override
    public void showFans(FansBean fansBean) {
        // A non-zero errno leaves the list and the offset as they were and only ends the refresh.
        if (fansBean.errno == 0) {
            // The follower count on the current user is replaced with the total the server
            // reports.
            ApplicationBase.getCurrentUser().setFollowers(String.valueOf(fansBean.getCount()));
            lastTime = String.valueOf(fansBean.getTime());
            handleUserList(fansBean.getData());
        } else {
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
        }
    }

    @Override
    public void showAddFollowResult(AddFollowBean addFollowBean) {
        // On success, the user whose id the response returns is marked as followed. Only the first
        // match is changed.
        if (addFollowBean.getErrno() == 0) {
            String userid = null;
            if (addFollowBean.getObj() instanceof String) {
                userid = (String) addFollowBean.getObj();
                for (UserBaseInfo info : users) {
                    if (TextUtils.equals(userid, info.getUserid())) {
                        info.setIsfollowed("1");
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        // The server's message is shown whether or not errno is 0.
        if (!TextUtils.isEmpty(addFollowBean.getContent())) {
            ToastUtil.showWithIcon(getContext(), addFollowBean.getContent(), com.obdario.R.drawable.ms_success_icon);
        }
    }

    //关注列表
    @Override
    public void showFocus(FocusBean focusBean) {
        // As with fans, a non-zero errno only stops the refresh and load-more indicators.
        if (focusBean.errno == 0) {
            ApplicationBase.getCurrentUser().setFollowing(String.valueOf(focusBean.getCount()));

            handleUserList(focusBean.getData());
        } else {
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
        }
    }

    //取消关注
    @Override
    public void showUnfollow(DelfollowBean delfollowBean) {
        // The response must carry the unfollowed user's id as a String. Without it, nothing
        // changes.
        if (delfollowBean.getErrno() == 0 && delfollowBean.getObj() instanceof String) {
            String userid = (String) delfollowBean.getObj();
            UserBaseInfo userInfo = null;
            for (UserBaseInfo info : users) {
                if (TextUtils.equals(userid, info.getUserid())) {
                    userInfo = info;
                    break;
                }
            }

            // If the user is no longer in the list, the method returns before the count is
            // changed.
            if (userInfo == null) {
                return;
            }
            // A flag of "1" becomes "3", and any other non-empty flag becomes "0". The new flag
            // and the time go to the cache. An empty flag skips this and the event, but the count
            // still drops and the row is still removed.
            if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                if (userInfo.getIsfollowed().equals("1")) {
                    userInfo.setIsfollowed("3");
                    followStore.updateFollowState(userInfo.getUserid(), "3", timeFormat.format(new Date()));
                } else {
                    userInfo.setIsfollowed("0");
                    followStore.updateFollowState(userInfo.getUserid(), "0", timeFormat.format(new Date()));
                }
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0076", StringUtils.nullToEmpty(userInfo.getUserid())));
            }

            // The following count drops by one, on the user and in the cache.
            ApplicationBase.getCurrentUser().setFollowing(String.valueOf(CommonUtil.toInt(ApplicationBase.getCurrentUser().getFollowing()) - 1));
            // For example, a following count of "12" becomes "11", and the cache gets that same
            // string.
            followStore.updateFollowingCount(ApplicationBase.getCurrentUser().getUserid(), ApplicationBase.getCurrentUser().getFollowing());
            // The row is removed from the list that the adapter shares, so notifying is enough to
            // update the view.
            users.remove(userInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first entry whose user id is "8000" is removed, after which the method returns.
     * Null entries are skipped.
     */
    private void removeSystemUser(List<UserBaseInfo> data) {
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            UserBaseInfo userBaseInfo = (UserBaseInfo) iterator.next();
            if (userBaseInfo == null) continue;
            if ("8000".equals(userBaseInfo.getUserid())) {
                iterator.remove();
                return;
            }
        }
    }

    @Override
    public void showError(ErrorItem errorItem) {
        ToastUtils.show(errorItem.getMessage());
    }

    /**
     * Both the refresh and the load-more indicators are stopped, because the list cannot tell
     * which one started the request.
     */
    private void handleUserList(List<UserBaseInfo> data) {
        refreshLayout2.finishRefresh();
        refreshLayout2.finishLoadMore();
        // A zero offset means this is the first page, so the earlier rows are dropped.
        if (pageOffset == 0) {
            users.clear();
        }
        if (data != null && data.size() > 0) {
            //列表去掉系统用户
            removeSystemUser(data);
            users.addAll(data);
            // The offset grows by 20 for every non-empty page, even when removeSystemUser dropped
            // an entry from it. An empty page leaves the offset unchanged.
            pageOffset += 20;
        }

        // The adapter is created in initView, so this check covers a response that arrives before
        // the view is set up.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(FollowContract.FollowActions presenter) {
        this.presenter = presenter;
    }
}
