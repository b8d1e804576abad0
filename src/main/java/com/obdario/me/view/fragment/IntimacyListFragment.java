/*
 * Shows a paged list of users with intimacy data, sortable by intimacy or by recent chat. The root
 * view and adapter are built only on the first onCreateView. initData shows the list cached under
 * "key_intimacy_list", then IntimacyListTask requests the first page with size, offset and sort
 * type. doAfterAscTask clears the rows for a first page, appends each page, advances pageOffset
 * and updates the title count and host badge. The requesting and reloadPending flags keep at most
 * one request in flight, and a first-page reload asked for meanwhile replaces that request's
 * result. EventBus events patch remarks and follow state, record a pending removal, or reload.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.table.cache.GlobalCacheDao;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.model.net.NetworkUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.IntimacyListTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.KeyValueCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.UserIdNamePair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinmei.android.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class IntimacyListFragment extends BaseLazyFragment
    implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.OnIntimacySortTypeClickListener {

    /**
     * Title bar text; once a total is known it becomes, e.g., "亲密的人(15)".
     */
    public static final String TITLE = "亲密的人";
    private static final String SORT_INTIMACY_TITLE = "亲密度排序";
    private static final String SORT_RECENT_TITLE = "最近聊天排序";
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;
    private RecyclerView recyclerView;
    private ImageView leftIcon;
    private IntimacyItemBinder itemBinder;
    /**
     * 用来缓存创建好的根View
     */
    private View rootView11;

    /**
     * Backing list of the MultiTypeAdapter; it is changed directly and the adapter is then
     * notified.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * True from task start until doAfterAscTask handles an IntimacyBean; while true, requestList
     * starts no other task.
     */
    private boolean requesting;
    /**
     * Set when a first-page reload is asked for while another request runs. That request's result
     * is then dropped and the reload is sent.
     */
    private boolean reloadPending;
    /**
     * Sent as the page size, while doAfterAscTask advances pageOffset by a literal 20 that matches
     * this value.
     */
    private int pageSize = 20;
    /**
     * 0 means the first page; refresh, the reload button, a sort change and EVENT_CODE_0164 all
     * reset it.
     */
    private int pageOffset = 0;
    /**
     * 1 selects the intimacy label and any other value the recent-chat label; requestList rereads
     * it from AppPrefs "intimacy_sort_type" on every call.
     */
    private int sortType = 1;
    /**
     * Set from data_num of each successful response and decremented on each removal.
     */
    public int totalCount;
    public TextView titleView;
    private ImageView arrowIcon;
    private TextView sortTypeText;
    private IntimacySortTypeView sortTypeView;
    private LinearLayout arrowLayout;
    /**
     * EVENT_CODE_0027 fills its state; removeItem acts on it in onResume when the state is "0".
     */
    public IntimacyRemoveState removeState = new IntimacyRemoveState();

    public static class IntimacyRemoveState {
        private String state;
        private String userId;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Rewrites the cached list JSON with the new remark on every entry whose userid matches. It
     * reads through KeyValueCache and writes through GlobalCacheDao under the same key.
     */
    private void cacheRemark(String userid, String remark) {
        String content = KeyValueCache.getInstance(UserManager.getInstance().getUserId()).getString("key_intimacy_list");
        if (!TextUtils.isEmpty(content)) {
            JsonParser jsonParser = new JsonParser();
            IntimacyBean intimacyBean = jsonParser.fromJson(content, IntimacyBean.class);
            // Only a cache that parses, has errno 0 and holds data is rewritten; otherwise nothing
            // is stored.
            if (intimacyBean != null && intimacyBean.getErrno() == 0 && CollectionUtils.isNotEmpty(intimacyBean.getData())) {
                for (IntimacyBean.IntimacyDataBean data : intimacyBean.getData()) {
                    if (userid.equals(data.getUserid())) {
                        data.setRemark(remark);
                    }
                }
                if (StringUtils.isNotEmpty(content)) {
                    String newContent = jsonParser.toJson(intimacyBean);
                    GlobalCacheDao.getInstance().put("key_intimacy_list", newContent);
                }
            }
        }
    }

    /**
     * Appends the cached entries; initData calls it before the first request, and a first-page
     * response clears them again.
     */
    private void loadCachedList() {
        String content = KeyValueCache.getInstance(UserManager.getInstance().getUserId()).getString("key_intimacy_list");
        if (!TextUtils.isEmpty(content)) {
            JsonParser jsonParser = new JsonParser();
            IntimacyBean intimacyBean = jsonParser.fromJson(content, IntimacyBean.class);
            if (intimacyBean != null && intimacyBean.getErrno() == 0 && CollectionUtils.isNotEmpty(intimacyBean.getData())) {
                items.addAll(intimacyBean.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            // Only records the state; the row is removed on the next onResume.
            case "EVENT_CODE_0027":
                if (event.getData() instanceof String) {
                    removeState.setState((String) event.getData());
                }
                break;
            case "EVENT_CODE_0028":
                if (event.getData() instanceof UserIdNamePair) {
                    UserIdNamePair pair = (UserIdNamePair) event.getData();
                    if (StringUtils.isNotEmpty(pair.getUserid())) {
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object instanceof IntimacyBean.IntimacyDataBean) {
                                IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) object;
                                if (pair.getUserid().equals(bean.getUserid())) {
                                    // Compared before the overwrite, so the cache is rewritten
                                    // only when the remark really differs, while the row is
                                    // redrawn either way.
                                    boolean noChange = TextUtils.equals(pair.getRemark(), bean.getRemark());
                                    bean.setRemark(pair.getRemark());
                                    adapter.notifyItemChanged(i);
                                    if (!noChange) {
                                        cacheRemark(bean.getUserid(), pair.getRemark());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // The event data is a user id; the follow state is copied from UserInfoCache, and
            // nothing changes when that cache has no entry.
            case "EVENT_CODE_0070":
                if (event.getData() instanceof String) {
                    String isfollowed = (String) event.getData();
                    if (!StringUtils.isEmpty(isfollowed)) {
                        UserInfo cacheInfo = new UserInfoCache().getUserInfo(isfollowed);

                        if (cacheInfo != null) {
                            for (int i = 0; i < items.size(); i++) {
                                Object object = items.get(i);
                                if (object instanceof IntimacyBean.IntimacyDataBean) {
                                    IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) object;
                                    if (StringUtils.nullToEmpty(isfollowed).equals(bean.getUserid())) {
                                        bean.setIsfollowed(StringUtils.nullToEmpty(cacheInfo.getIsfollowed()));
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // If a request is already running, this sets reloadPending instead of sending a second
            // one.
            case "EVENT_CODE_0164":
                pageOffset = 0;
                requestList();
                break;
        }
    }

    /**
     * Removes the first row whose user id matches removeState, then lowers the count and title,
     * e.g. 5 becomes "亲密的人(4)".
     */
    private void removeItem() {
        if ("0".equals(removeState.getState()) && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean
                    && StringHelper
                    .toNonNullString((((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())).equals(removeState.getUserId())) {
                    items.remove(i);
                    adapter.notifyDataSetChanged();
                    totalCount--;
                    titleView.setText(TITLE + "(" + totalCount + ")");
                    break;
                }
            }
        }
    }

    /**
     * A removal recorded while another screen was on top takes effect when this one returns.
     */
    @Override public void onResume() {
        super.onResume();
        removeItem();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are built once and reused. A reused root is detached from its old parent
        // first, since a View can be added to only one parent. initViews must precede initData,
        // which needs the adapter and sortTypeText.
        if (rootView11 == null) {
            rootView11 = inflater.inflate(com.obdario.R.layout.fragment_intimacy_list, container, false);

            initViews();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView11.getParent();
            if (parent != null) {
                parent.removeView(rootView11);
            }
        }

        return rootView11;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (itemBinder != null) {
            itemBinder.stopPlayAudio();
        }
    }

    /**
     * Hidden: a stop is requested by message; onDestroy stops the audio directly.
     */
    @Override
    public void onLazyLoadInvisible() {
        if (itemBinder != null) {
            itemBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    private void initData() {

        loadCachedList();
        requestList();
        // requestList has just reloaded sortType from AppPrefs, so the label shows the stored
        // sort.
        if (1 == sortType) {
            sortTypeText.setText(SORT_INTIMACY_TITLE);
        } else {

            sortTypeText.setText(SORT_RECENT_TITLE);
        }
    }

    private void initViews() {
        loadingView = rootView11.findViewById(R.id.loading_view);
        initReloadAction();
        refreshLayout = rootView11.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        initRefresh();
        sortTypeView = rootView11.findViewById(com.obdario.R.id.intimacySortTypeView);
        sortTypeView.setOnIntimacySortTypeClickListener(this);
        titleView = rootView11.findViewById(com.rensavio.im.R.id.tv_title);
        titleView.setText(TITLE);
        leftIcon = rootView11.findViewById(com.rensavio.im.R.id.iv_left);
        leftIcon.setOnClickListener(this);
        arrowIcon = rootView11.findViewById(R.id.iv_arrow);
        sortTypeText = rootView11.findViewById(com.obdario.R.id.tv_sort_type);
        arrowLayout = rootView11.findViewById(com.obdario.R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);
        recyclerView = rootView11.findViewById(com.rensavio.im.R.id.recyclerView);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext())); // the layout names none
        // Change animations are off, so notifyItemChanged redraws a row without a cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new MultiTypeAdapter(items);
        itemBinder = new IntimacyItemBinder();
        // The binder reports a removed user; this lowers totalCount and refreshes the title and
        // host badge.
        itemBinder.setOnUserRemovedListener(new IntimacyItemBinder.OnUserRemovedListener() {
            @Override public void onUserRemoved(String userId) {
                totalCount--;
                titleView.setText(TITLE + "(" + totalCount + ")");
                if (getActivity() instanceof RecentChatActivityNew) {
                    ((RecentChatActivityNew) getActivity())
                        .updateFriendBadge("intimacy", totalCount);
                }
            }
        });
        // Two row types are registered: data entries and the empty placeholder.
        adapter.register(IntimacyBean.IntimacyDataBean.class, itemBinder);
        adapter.register(IntimacyEmptyBinder.EmptyItem.class, new IntimacyEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * There are three paths. Without a network, the spinners stop and the loading view is shown
     * only when there are no rows. When idle, the task starts with string parameters such as
     * ["20", "40", "2"]. When busy, a first-page call sets reloadPending and a load-more call is
     * dropped.
     */
    private void requestList() {
        // Read before the network check, so sortType follows AppPrefs even when no request is
        // sent.
        sortType = AppPrefs.getUserInt("intimacy_sort_type", 1);
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (CollectionUtils.isEmpty(items)) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(3);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        } else if (!requesting) {
            requesting = true;
            IntimacyListTask task = new IntimacyListTask(this);
            task.start(new String[] {String.valueOf(pageSize), String.valueOf(pageOffset),
                String.valueOf(sortType)});
        } else if (pageOffset == 0) {
            reloadPending = true;
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageOffset = 0;
                requestList();
            }

            // Uses the current pageOffset, which doAfterAscTask advanced after the last non-empty
            // page.
            @Override public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestList();
            }
        });
    }

    private void initReloadAction() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                pageOffset = 0;
                requestList();
            }
        });
    }

    @Override public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof IntimacyBean) {
            // The stale result is dropped. requesting is cleared first so requestList passes its
            // guard, and the spinners and loading view are left for the new response to finish.
            if (reloadPending) {
                reloadPending = false;
                requesting = false;
                requestList();
                return;
            }
            if (result.getErrno() == 0) {

                IntimacyBean bean = (IntimacyBean) result;
                // The count is parsed into totalCount while the title shows the raw data_num
                // string.
                if (!TextUtils.isEmpty(bean.getData_num())){
                    totalCount = StringHelper.parseInt(bean.getData_num());
                    titleView.setText(TITLE + "(" + bean.getData_num() + ")");
                    if (getActivity() instanceof RecentChatActivityNew) {
                        ((RecentChatActivityNew) getActivity())
                            .updateFriendBadge("intimacy", totalCount);
                    }
                }

                if (bean.getData() != null) {
                    // A first page clears the cached entries and any empty placeholder before
                    // appending.
                    if (pageOffset == 0) {
                        items.clear();
                    }
                    // The offset grows only after a non-empty page. For example, 0 becomes 20
                    // after 20 rows, then stays 20 after an empty page, and load-more turns off.
                    if (bean.getData().size() > 0) {
                        pageOffset += 20;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    items.addAll(bean.getData());
                    // No rows at all: a placeholder row is shown and both refresh and load-more
                    // are disabled.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.EmptyItem());
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
            // Reached for error responses too, so the spinners stop and requesting is cleared for
            // the next request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            requesting = false;
            loadingView.setStatus(1);
        }
    }

    /**
     * The left icon closes the host activity; the arrow opens or closes the sort panel and flips
     * its icon to match.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == com.rensavio.im.R.id.iv_left) {
            getActivity().finish();
        } else if (id == com.obdario.R.id.ll_arrow) {
            if (sortTypeView.getVisibility() != View.VISIBLE) {
                arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_up_icon);
                sortTypeView.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
                sortTypeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the stored sort between 1 and 2, sets the matching icon, then scrolls to the top and
     * reloads the first page; requestList picks up the new value. A null view does nothing.
     */
    public void toggleSortType(ImageView view) {
        if (view != null) {
            if (AppPrefs.getUserInt("intimacy_sort_type", 1) == 1) {
                view.setImageResource(com.obdario.R.drawable.my_close_icon_recent);
                AppPrefs.putUserInt("intimacy_sort_type", 2);
            } else {
                view.setImageResource(com.obdario.R.drawable.my_close_icon_ranking);
                AppPrefs.putUserInt("intimacy_sort_type", 1);
            }
            recyclerView.scrollToPosition(0);
            pageOffset = 0;
            requestList();
        }
    }

    @Override
    public void OnIntimacyPanelClick() {
        // Only resets the arrow icon to the down state.
        arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // Reloads the first page before the label is chosen; requestList rereads sortType from
        // AppPrefs, so the label matches the stored sort.
        recyclerView.scrollToPosition(0);
        pageOffset = 0;
        requestList();
        if (1 == sortType) {
            sortTypeText.setText(SORT_INTIMACY_TITLE);
        } else {
            sortTypeText.setText(SORT_RECENT_TITLE);
        }
        arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
    }
}
