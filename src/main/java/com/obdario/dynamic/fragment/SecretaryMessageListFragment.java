/*
 * Lists the chat messages of the fixed secretary account (uid "8000") in a refreshable list.
 * onCreate reads the secretary's profile from cache, or requests it through UserInfoFetchTask,
 * whose result comes back in onSuccess. It also opens per-user DAOs when a user id is stored.
 * Messages first load the first time the fragment becomes visible, then on pull-to-refresh and
 * load-more. loadMessages queries on an io thread and applies the results on the main thread, and
 * the loading flag allows only one load at a time. A refresh replaces the list, marks the
 * secretary's messages read, zeroes the unread counts and broadcasts the change.
 */
package com.obdario.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.dynamic.adapter.SecretaryMessageAdapter;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.ResultListener;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 文件描述：小秘书
 */
public class SecretaryMessageListFragment extends BaseLazyFragment implements ResultListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so changes show up after notifyDataSetChanged.
     */
    private List<ChatMessage> messages;
    private SecretaryMessageAdapter adapter;
    /**
     * loading is true from the start of loadMessages until either subscriber callback clears it.
     * lazyLoaded makes the first visible load happen only once.
     */
    private boolean loading, lazyLoaded;
    private Disposable disposable;
    private UserInfo userInfo;
    private final String secretaryId = "8000";//小秘书uid
    public static final int REQUEST_CODE_USER_INFO = 3;//请求接口
    private String userId;
    private ChatMessageDao chatMessageDao;
    /**
     * Load-more compares the id of the last shown message with this value to decide whether older
     * messages remain.
     */
    private int maxMessageId;
    private RecentMessageDao chatSessionDao;

    private void requestUserInfo(){
        Double[] point = ApplicationBase.getLocation();
        // The task reports back through this fragment's ResultListener methods with
        // REQUEST_CODE_USER_INFO. The coordinates go in index order 1, then 0.
        new UserInfoFetchTask(this, REQUEST_CODE_USER_INFO).startTask(new String[]{
                secretaryId, String.valueOf(point[1]), String.valueOf(point[0])
        });
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = new UserInfoCache().getUserInfo(secretaryId);
        // Only a cache miss triggers a network request. onSuccess fills userInfo in later.
        if (userInfo == null){
            requestUserInfo();
        }
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        // Without a stored user id, both DAOs stay null and maxMessageId stays 0.
        if (StringUtils.isNotEmpty(userId)){
            chatMessageDao = ChatMessageDao.getInstance(userId);
            chatSessionDao = RecentMessageDao.getInstance(userId);
            maxMessageId = chatMessageDao.getFirstMessageId(secretaryId,secretaryId);
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secretary_message_list, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing a load that is still running stops its subscriber from touching views after
        // the fragment is destroyed.
        if (loading && disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onLazyLoadVisible() {
        if (lazyLoaded) return;
        lazyLoaded = true;
        loadMessages(true);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(com.xinmei.android.R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // A load is already running, so the indicator is stopped at once. The running load
                // will deliver the data.
                if (loading) {
                    SecretaryMessageListFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                loadMessages(true);
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                if (loading) {
                    SecretaryMessageListFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                loadMessages(false);
            }
        });

        recyclerView = view.findViewById(com.xinmei.android.R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        messages = new LinkedList<>();
        adapter = new SecretaryMessageAdapter(getContext(),messages);
        // If the profile is not loaded yet, onSuccess sets it on the adapter later.
        if (userInfo != null){
            adapter.setUser(userInfo);
        }
        recyclerView.setAdapter(adapter);

    }

    public void scrollToTop() {
        if (loading) {
            return;
        }

        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager llm = ((LinearLayoutManager) recyclerView.getLayoutManager());
            // Scrolls only when the list is not already at its first item.
            if (llm.getChildCount() > 0 && llm.findFirstVisibleItemPosition() > 0) {
                llm.scrollToPosition(0);
            }
        }

        if (refreshLayout != null) {
            // After 100 ms, autoRefresh fires onRefresh, which loads the newest page.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }, 100);
        }
    }


    @Override
    public void onStart(int requestCode, Map<String, Object> extra) {

    }

    @Override
    public void onSuccess(int requestCode, Map<String, Object> extra) {
        // Only the profile request is handled. The profile is saved to the cache, so the next
        // onCreate can skip the request.
        if (REQUEST_CODE_USER_INFO == requestCode){
            UserInfo user = (UserInfo) extra.get("userInfo");
            if (user != null){
                userInfo = user;
                UserInfoCache infoCache = new UserInfoCache();
                infoCache.saveUserInfo(user);
                if (adapter != null){
                    adapter.setUser(userInfo);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> extra) {

    }

    @Override
    public void onFailure(int requestCode, Map<String, Object> extra) {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * refresh=true reloads the newest 10 messages and replaces the list. refresh=false appends the
     * next 10, using the current count as the offset.
     */
    private void loadMessages(boolean refresh){
        if (loading) {
            return;
        }
        loading = true;
        disposable=Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<List<ChatMessage>> emitter) throws Exception {
                if (refresh){
                    LinkedList<ChatMessage> msgList = chatMessageDao.queryMessages(secretaryId, secretaryId, 0, 10);
                    Collections.sort(msgList, new Comparator<ChatMessage>() {
                        public int compare(ChatMessage object1, ChatMessage object2) {
                            // Sorts by descending _ID. For example, ids [3,7,5] become [7,5,3].
                            // The comparator never returns 0.
                            return object2.get_ID() > object1.get_ID() ? 1 : -1;
                        }
                    });
                    emitter.onNext(msgList);

                }else {
                    // The first message id is read again on each load-more. Example: first id 100
                    // and last shown id 120 means older rows exist, so 10 rows are queried from
                    // offset messages.size(). If the last shown id is 100, an empty list is
                    // emitted instead.
                    maxMessageId = chatMessageDao.getFirstMessageId(secretaryId, secretaryId);
                    if (messages.size() > 0 && messages.get(messages.size()-1).get_ID() > maxMessageId){
                        int index = messages.size();
                        LinkedList<ChatMessage> msgList = chatMessageDao.queryMessages(secretaryId, secretaryId, index, 10);
                        Collections.sort(msgList, new Comparator<ChatMessage>() {
                            public int compare(ChatMessage object1, ChatMessage object2) {
                                return object2.get_ID() > object1.get_ID() ? 1 : -1;
                            }
                        });
                        emitter.onNext(msgList);
                    }else {
                        // An empty page turns off load-more in the subscriber.
                        emitter.onNext(new LinkedList<>());
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatMessage>>() {
                    @Override
                    public void accept(@NotNull List<ChatMessage> list) throws Exception {
                        loading = false;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Any empty result, including from a refresh, turns off further load-more
                        // until a later load returns rows.
                        refreshLayout.setEnableLoadMore(list.size() > 0);
                        if (refresh) {
                            messages.clear();
                        }

                        if (list != null) {
                            messages.addAll(list);
                        }

                        // After a refresh that finds no messages, the adapter gets a single entry
                        // with _ID -1 instead of an empty list.
                        if (refresh && messages.size() == 0) {
                            ChatMessage temp = new ChatMessage();
                            temp.set_ID(-1);//添加占位符
                            messages.add(temp);
                        }

                        adapter.notifyDataSetChanged();

                        // The read-state updates run only on refresh, and only when both DAOs
                        // exist.
                        if (refresh && chatSessionDao !=null && chatMessageDao != null) {
                            chatMessageDao.markRead(secretaryId);
                            chatSessionDao.setUnreadCount(secretaryId, 0);
                            RecentMessageUtils.updateNewNumOrState(secretaryId, 4, 0);
                            if (getActivity() != null){
                                getActivity().sendBroadcast(new android.content.Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                            }
                            if (getActivity() instanceof XMBlogNoticeListActivity){
                                ((XMBlogNoticeListActivity) getActivity()).clearRedPoint("secretary");
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        // On error, only the loading flag and the indicators are reset. The shown
                        // list stays as it was.
                        loading = false;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
