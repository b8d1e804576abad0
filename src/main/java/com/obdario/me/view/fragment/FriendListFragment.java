/*
 * Shows the current user's friends as a letter-sorted list with a side bar of the distinct first
 * letters. When the view is created, the list is filled at once from UserBaseInfoCache.
 * FriendListTask then fetches from the server, sending the list version saved per user in
 * AppPrefs. doAfterAscTask replaces the rows with the sorted server data and saves the version it
 * returns. Reloads come from pull-to-refresh, lazy visibility, RxMessageBus messages of
 * FRIEND_LIST_TYPE and EventBus codes, and a remark change updates one row in place. recyclerView
 * and refreshLayout are inherited from BaseFriendsFragment.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.bus.RxMessageBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FriendListTask;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.me.view.view.azList.LetterComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.db.UserBaseInfoCache;
import com.obdario.view.model.bean.UserIdNamePair;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class FriendListFragment extends BaseFriendsFragment implements AsyncTaskCallback {

    /**
     * Message type on this class's RxMessageBus channel that makes the fragment reload from the
     * cache and then from the server.
     */
    public static final int FRIEND_LIST_TYPE = 1;

    /**
     * Kept so the same observable can be unregistered in onDestroy, or before subscribeEvents
     * registers a new one.
     */
    private Observable<EventMsg> msgObservable;
    private AZItemAdapter adapter;
    private AZSideBarView sideBarView;
    private View emptyLayout;
    /**
     * Inside RecentChatActivityNew, this limits the lazy-visible server fetch to one per fragment
     * instance; initData sets it when it has already fetched at startup.
     */
    private boolean tabNumberLoaded = false;

    @Override protected int getContentLayoutId() {
        return R.layout.friends_fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * initView must run first, because it creates the adapter and finds sideBarView, both of which
     * refreshList in initData uses.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        subscribeEvents();
    }

    /**
     * 组装列表数据
     */
    @Override public void doAfterAscTask(BaseBean result) {
        // Only a FriendBean is handled; any other result leaves the refresh spinner running.
        if (result instanceof FriendBean) {
            FriendBean friendBean = (FriendBean) result;
            if (result.getErrno() == 0) {
                int cache_version = AppPrefs.getUserInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), 0);
                // The rows are replaced only when the data is non-null; otherwise the current rows
                // stay, but the returned version is still saved below.
                if (friendBean.getErrno() == 0 && friendBean.getData() != null) {
                    // 展示
                    Collections.sort(friendBean.getData(), new LetterComparator());
                    adapter.getItems().clear();
                    adapter.getItems().addAll(friendBean.getData());
                    adapter.notifyDataSetChanged();

                    updateLetters(friendBean.getData());
                    if (adapter.getItems().size() == 0) {
                        sideBarView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        sideBarView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // The host's friend badge gets the new row count, for example 12 for twelve
                    // friends.
                    if (getActivity() instanceof RecentChatActivityNew) {
                        ((RecentChatActivityNew) getActivity())
                                .updateFriendBadge("friend", adapter.getItems().size());
                    }
                }
            }
            // Saved even when errno is non-zero. The key is per user, e.g. "friendListVersion_42"
            // for user id 42, and the next loadFriends sends this value.
            AppPrefs.putUserInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), friendBean.getVersion());
            // Ends the pull-to-refresh animation whether or not the list changed.
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onLazyLoadVisible() {
        // Inside RecentChatActivityNew, the fetch on visibility happens at most once; in any other
        // host, every visibility fetches again.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!tabNumberLoaded) {
                tabNumberLoaded = true;
                loadFriends();
            }
        } else {
            loadFriends();
        }

        // The tips dialog needs the "friend_tips_show" flag to be false and a non-empty
        // "friend_tips" text; the flag is set right after show, so later visibility skips it.
        if (getActivity() != null && !AppPrefs.getUserBoolean("friend_tips_show", false)) {
            String friend_tips = AppPrefs.getUserString("friend_tips", "");
            if (!TextUtils.isEmpty(friend_tips)) {
                KXQConfirmDialog dialog = new KXQConfirmDialog(getActivity());
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.setConfirmText(("知道了"));
                dialog.setMessage((friend_tips));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                AppPrefs.putUserBoolean("friend_tips_show", true);
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // Playback in the rows stops when the fragment is hidden.
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onPlaybackChanged();
        }
        if (msgObservable != null) {
            RxMessageBus.getInstance().unregister(FriendListFragment.class.getName(), msgObservable);
        }
    }

    private void subscribeEvents() {
        // Unregistering the old observable first keeps a re-created view from leaving two
        // subscribers under the same name.
        if (msgObservable != null) {
            RxMessageBus.getInstance().unregister(FriendListFragment.class.getName(), msgObservable);
        }
        msgObservable = RxMessageBus.getInstance().register(FriendListFragment.class.getName());
        msgObservable.subscribe(new Consumer<EventMsg>() {
            @Override public void accept(@NonNull EventMsg msg) {
                // The cached list is shown at once, then the server copy is requested.
                if (msg.getType() == FRIEND_LIST_TYPE) {
                    refreshList();
                    loadFriends();
                }
            }
        });
    }

    private void initEvent() {

        sideBarView.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override public void onLetterChanged(String letter) {
                // A position of -1 means no row has that letter, and the tap is ignored.
                int position = adapter.indexOfLetter(letter);
                if (position != -1) {
                    // With a LinearLayoutManager, the offset of 0 pins the row to the top; the
                    // generic scrollToPosition only brings it into view.
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        sideBarView = (AZSideBarView) view.findViewById(R.id.azSideBarView);
        emptyLayout = view.findViewById(R.id.empty_layout);

        // The adapter starts empty and gets a back reference to this fragment.
        adapter = new AZItemAdapter(new ArrayList<UserBaseInfo>());
        adapter.setFriendListFragment(this);

        // Load-more is off because one response carries the whole list.
        refreshLayout.setEnableLoadMore(false);

        AZTitleDecoration decoration =
                new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext())); // the layout names none
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh asks the server only; it does not reread the local cache first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFriends();
            }
        });
        emptyLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void initData() {
        refreshList();
        initEvent();
        // A fetch at startup happens only when the app config value is "1". tabNumberLoaded is
        // then set, so the first lazy visibility in RecentChatActivityNew does not fetch again.
        if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_friend_tab_number())) {
            tabNumberLoaded = true;
            loadFriends();
        }
    }

    /**
     * 获取好友列表
     */
    private void loadFriends() {
        // Defaults to 0 when no version has been saved for this user; it is passed as the task's
        // only parameter.
        int cache_version = AppPrefs.getUserInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), 0);
        FriendListTask friendListTask = new FriendListTask(this);
        friendListTask.start(new Integer[] {cache_version});
    }

    private void refreshList() {
        // The list returned by the cache is sorted in place and then copied into the adapter's own
        // list.
        List<UserBaseInfo> items =
                UserBaseInfoCache.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriendList();
        Collections.sort(items, new LetterComparator());
        // 展示
        adapter.getItems().clear();
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();

        if (adapter.getItems().size() == 0) {
            sideBarView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            sideBarView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        updateLetters(items);
    }

    /**
     * Gathers the distinct non-empty first letters in list order, so a sorted list gives sorted
     * letters. For example, first letters A, A, B, "", C give [A, B, C].
     */
    public void updateLetters(List<UserBaseInfo> items) {
        ArrayList<String> letterList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            UserBaseInfo userBaseInfo = items.get(i);
            if (!TextUtils.isEmpty(userBaseInfo.getFirstLetter())
                && !letterList.contains(userBaseInfo.getFirstLetter())) {
                letterList.add(userBaseInfo.getFirstLetter());
            }
        }
        sideBarView.setLetters(letterList);
    }

    /**
     * EVENT_CODE_0076 reloads under the same config condition as initData. EVENT_CODE_0028 writes
     * a new remark into the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0076":
                if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_friend_tab_number())) {
                    refreshList();
                    loadFriends();
                }
                break;
            case "EVENT_CODE_0028":
                if (event.getData() instanceof UserIdNamePair) {
                    UserIdNamePair pair = (UserIdNamePair) event.getData();
                    if (StringUtils.isNotEmpty(pair.getUserid())) {
                        List<UserBaseInfo> userBaseInfoList = adapter.getItems();
                        for (int i = 0; i < userBaseInfoList.size(); i++) {
                            UserBaseInfo userBaseInfo = userBaseInfoList.get(i);
                            // Only the first row with that user id is changed and redrawn; the
                            // list is not re-sorted.
                            if (pair.getUserid().equals(userBaseInfo.getUserid())) {
                                userBaseInfo.setRemark(pair.getRemark());
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
