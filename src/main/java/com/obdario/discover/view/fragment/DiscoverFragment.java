/*
 * Renders the discover list. It holds menu groups separated by spacer rows, an optional ad banner
 * pinned at index 0, and a top-3 rank list, plus chat-room head counts and an @-me notice written
 * into shared binders. Presenter and async-task callbacks fill dataItems, and refreshDisplayItems
 * copies that into displayItems, the list the adapter wraps. The loadingMenu and loadingBlogs
 * flags drop overlapping requests until a success or error callback clears them. onResume restarts
 * rank polling and refreshes state, and onPause stops polling. Event-bus and broadcast
 * registration happen once in onCreateView and are released in onDestroy.
 */
package com.obdario.discover.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.RoomListTask;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.bus.EventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.model.binder.AdInfoBinder;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;
import com.obdario.discover.presenter.DiscoverPresenterImpl;
import com.obdario.discover.presenter.DiscoverContract.DiscoverPresenter;
import com.obdario.discover.presenter.DiscoverContract.DiscoverView;
import com.obdario.discover.task.RanklistTask;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 发现页
 */
public class DiscoverFragment extends BaseLazyFragment implements AsyncTaskCallback, DiscoverView {

    /** 刷新列表 */
    public static final int TYPE_REFRESH        = 1;
    /**
     * Event types handled by the switch in registerEvents: 2 shows the @-me notice, 3 updates the
     * video-chat matching flag, and 4 updates the random-chat matching flag.
     */
    public static final int TYPE_ATME           = 2;
    public static final int TYPE_VIDEO_CHAT     = 3;
    public static final int TYPE_RANDOM_CHAT    = 4;

    /** 根布局 */
    private View rootView6;
    /** tab文字 */
    private TextView tabTitleView;

    //MVP
    private DiscoverPresenter presenter;

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds displayItems itself, while dataItems is the staging list that is rebuilt
     * and then copied across. Both lists hold the same bean objects, so setting a matching flag on
     * a displayed item also changes it in dataItems.
     */
    private Items displayItems = new Items();
    private Items dataItems = new Items();

    /**
     * Vertical gap between menu groups: 7dp converted to pixels for the app's screen density.
     */
    private int spaceHeight = DensityUtil.dip2px(ApplicationBase.appContext, 7f);
    private JsonParser gson = new JsonParser();
    /**
     * Suffix for the CacheManager keys of the blog list and its ad template, and the type passed
     * to presenter.loadDynamicBanner.
     */
    private String cacheKey = "discover";

    private DiscoverDataBeanBinder discoverBinder;
    private DiscoverRanklistDataBeanBinder ranklistBinder;
    private AdInfoBinder adInfoBinder;

    /**
     * The last menu groups taken from cache or server. While this is null, onResume requests the
     * menu, and updateRedPoint scans these groups.
     */
    private List<List<DiscoverBean.DiscoverDataBean>> menuGroups;
    /**
     * Set when any menu group holds a "chat_room" item; only then does loadChatRoomList start a
     * RoomListTask.
     */
    private boolean hasChatRoom;

    private boolean pendingRefresh = false;

    /** 事件总线订阅 */
    protected io.reactivex.Observable<EventMsg> eventObservable;
    /** 排行榜前3轮询 */
    private io.reactivex.disposables.Disposable disposable;

    // 请求锁，防止并发重复请求
    private boolean loadingMenu = false;
    /**
     * Each flag is cleared only by its matching success or error callback from the presenter.
     */
    private boolean loadingBlogs = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only through setPresenter. loadDiscoverData and
        // requestDiscoverMenu call it without a null check, so it must be set before onCreateView
        // runs initData.
        new DiscoverPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. On reuse it is detached from its
        // old parent, because a view can have only one parent. The setup runs only on first
        // inflation, so events and the receiver are registered once.
        if (null != rootView6) {
            ViewGroup parent = (ViewGroup) rootView6.getParent();
            if (null != parent) {
                parent.removeView(rootView6);
            }
        } else {
            rootView6 = inflater.inflate(com.obdario.R.layout.fragment_discover, container, false);
            // 初始化
            initTitleView();
            // initTitleView must run before initData, because loading the cache uses the adapter
            // and the rank-list binder that it creates.
            initData();
            registerEvents();
        }
        return rootView6;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same class-name key that registerEvents used, matching the
        // observable it returned.
        if (eventObservable != null) {
            EventBus.getInstance().unregister(DiscoverFragment.class.getName(), eventObservable);
        }
        // 取消广播注册，防止内存泄漏
        if (getActivity() != null && refreshReceiver != null) {
            // The receiver is registered only when an activity was attached during registerEvents.
            getActivity().unregisterReceiver(refreshReceiver);
        }
        // 释放Presenter
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adInfoBinder != null) {
            adInfoBinder.pauseBanner();
        }

        // Polling is stopped while paused, and onResume starts a fresh interval, so only one runs
        // at a time.
        cancelRanksPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adInfoBinder != null) {
            adInfoBinder.resumeBanner();
        }

        // Each resume refreshes room counts and ranks, restarts polling, recomputes the red point,
        // and syncs the matching flags.
        loadChatRoomList();
        refreshRanksIfStale();
        startRanksPolling();
        updateRedPoint();

        // 更新随机聊天和视频聊天的匹配状态
        updateMatchingStatus();

        // 菜单数据为空时重新拉取
        if (!loadingMenu && menuGroups == null) {
            // A null menuGroups means neither the cache nor the server has produced a menu yet.
            requestDiscoverMenu();
        }
    }

    /**
     * 取消轮询排行榜前3任务
     */
    public void cancelRanksPolling() {
        // Checking isDisposed avoids disposing twice. The field keeps the last subscription, which
        // startRanksPolling replaces on each resume.
        if (this.disposable != null && !this.disposable.isDisposed()){
            this.disposable.dispose();
        }
    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    public void dobeforeAscTask() {
    }

    // @我的人 通知
    private boolean showAtMeNotice() {
        // The preference key includes the user id, so each account keeps its own JSON array of
        // @-me entries.
        String data = AppPrefs.getUserString("atme" + ApplicationBase.getUserInfo().getUserid(), "");
        if (!TextUtils.isEmpty(data)) {
            ArrayList<AtMeBean> blogs = (ArrayList<AtMeBean>) gson.fromJson(data, new TypeToken<ArrayList<AtMeBean>>() {}.getType());
            if (blogs != null && blogs.size() > 0) {
                // The list is walked from the end and the first entry that qualifies wins. It
                // qualifies when it has a room id, that room is not the one currently open, and it
                // has text.
                for (int i = blogs.size() - 1; i >= 0; i--) {
                    AtMeBean atMeBean = blogs.get(i);
                    if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && !atMeBean.getMessageroomid().equals(ApplicationBase.getCurrentRoomId())
                            && !TextUtils.isEmpty(atMeBean.getText())) {
                        String nickName = ApplicationBase.getUserProfile().getNickname();
                        if (StringUtils.isNotEmpty(nickName)) {
                            nickName = "@" + nickName;
                            if (atMeBean.getText().contains(nickName)) {
                                // Replaces "@nickname" in the text with a red HTML font span. Only
                                // the in-memory bean changes, not the stored preference.
                                atMeBean.setText(atMeBean.getText().replace(nickName, "<font color='#ff0000'>"+"[有人@我]"+"</font>"));
                            }
                        }
                        // Writes into the desc info that discoverBinder shares across its rows.
                        // Returning true makes doAfterAscTask skip the room-count update.
                        discoverBinder.getDescInfo().setDesc(atMeBean.getText());
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更新底部导航栏红点状态：计算所有带红点标记的Item中，没有记录点击次数的数量
     */
    private void updateRedPoint() {
        // Counts items flagged "new" whose preference "red_point_<type>" is 0 or less. For
        // example, three "new" items, one of them with a stored count of 1, gives redCount 2 and
        // posts true. When there are no groups, nothing is posted.
        if (menuGroups != null && menuGroups.size() > 0) {
            int redCount = 0;
            for (int index = 0; index < menuGroups.size(); index++) {
                List<DiscoverBean.DiscoverDataBean> datas = menuGroups.get(index);
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        DiscoverBean.DiscoverDataBean discoverDataBean = datas.get(i);
                        if ("new".equals(discoverDataBean.getFlag()) &&
                                AppPrefs.getUserInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {
                            redCount++;
                        }
                    }
                }
            }
            EventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, redCount > 0));
        }
    }

    private void initData() {
        // 先读取本地缓存
        loadMenuCache();
        // Shows the cached menu first for instant content, then requests the ad, the fresh menu,
        // the cached blogs and the fresh blogs. requestDiscoverMenu sets loadingMenu, so the first
        // onResume does not send a second menu request.
        loadDiscoverData();
        requestDiscoverMenu();
        loadBlogCache();
        // 请求动态
        loadValraRa();
    }

    private void initRecyclerView() {
        recyclerView = rootView6.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // a vertical list (the layout's app:layoutManager, which aapt v1 can't compile here)
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        // 关闭局部刷新的闪动：禁用变更动画
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The adapter wraps the displayItems list object itself, so refreshDisplayItems changes
        // that list in place and never replaces it.
        adapter = new MultiTypeAdapter(displayItems);
        adInfoBinder = new AdInfoBinder();
        adapter.register(AdInfoBean.class, adInfoBinder);
        discoverBinder = new DiscoverDataBeanBinder();
        ranklistBinder = new DiscoverRanklistDataBeanBinder();
        // One bean class is mapped to two binders, and the class linker picks the binder for each
        // item by its type string.
        adapter.register(DiscoverBean.DiscoverDataBean.class).to(discoverBinder, ranklistBinder).withClassLinker(new ClassLinker<DiscoverBean.DiscoverDataBean>() {
            @NonNull
            @Override
            public Class<? extends ItemViewBinder<DiscoverBean.DiscoverDataBean, ?>> index(int position, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
                String type = discoverDataBean.getType();
                // Only an item whose type is "ranks" goes to the rank-list binder; every other
                // type, and an item without a type, use the default binder.
                if (type != null && type.hashCode() == 108280263 && type.equals("ranks")) {
                    return DiscoverRanklistDataBeanBinder.class;
                }
                return DiscoverDataBeanBinder.class;
            }
        });
        // SpaceBean rows are the spacers placed between menu groups.
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);
    }

    private void initTitleView(){
        tabTitleView = rootView6.findViewById(com.obdario.R.id.tv_tab_title);
        initRecyclerView();
    }

    private void reserved(){
    }

    /**
     * 刷新展示列表并通知适配器
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        // Replaces the whole displayed list and redraws everything, with no diffing.
        displayItems.addAll(dataItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载后清除非广告类数据
     */
    private void clearDataKeepAd() {
        // Keeps an ad banner only if it sits at index 0, where showAdInfo puts it; everything else
        // is dropped. For example, [ad, a, b, space, c] becomes [ad], and a list with no leading
        // ad becomes empty.
        if (dataItems.size() > 0 && dataItems.get(0) instanceof AdInfoBean) {
            AdInfoBean adInfoBean = (AdInfoBean)dataItems.get(0);
            dataItems.clear();
            dataItems.add(adInfoBean);
        } else {
            dataItems.clear();
        }
    }

    /**
     * 请求动态（带请求锁）
     */
    private void loadValraRa() {
        // Drops the call while a blog request is still pending. If presenter is null, the flag
        // stays set.
        if (loadingBlogs) return;
        loadingBlogs = true;
        if (presenter != null) {
            presenter.loadDynamicBanner(cacheKey);
        }
    }

    /**
     * 更新随机聊天匹配状态
     */
    private void updateRandomChatStatus() {
        // Only the first "randomchat" item is updated, then the whole list is redrawn.
        for (Object item : displayItems) {
            if (!(item instanceof DiscoverBean.DiscoverDataBean)) {
                continue;
            }
            DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) item;
            if ("randomchat".equals(discoverDataBean.getType())) {
                discoverDataBean.setMatching(BoySearchingActivity.isSearching);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 同时更新随机聊天和视频聊天的匹配状态
     */
    private void updateMatchingStatus() {
        // Unlike the single-type updates, this loop does not stop early, so every item of either
        // type gets its flag.
        for (Object item : displayItems) {
            if (item instanceof DiscoverBean.DiscoverDataBean) {
                DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) item;
                String type = discoverDataBean.getType();
                if ("random_video_chat".equals(type)) {
                    discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isSearching);
                }
                if ("randomchat".equals(type)) {
                    discoverDataBean.setMatching(BoySearchingActivity.isSearching);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新视频聊天匹配状态
     */
    private void updateVideoChatStatus() {
        for (Object item : displayItems) {
            if (!(item instanceof DiscoverBean.DiscoverDataBean)) {
                continue;
            }
            DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) item;
            if ("random_video_chat".equals(discoverDataBean.getType())) {
                discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isSearching);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showValraRa(List<BlogTopEntity> history, BlogTopEntity tpl) {
    }


    /**
     * 注册事件
     */
    @SuppressLint("CheckResult")
    private void registerEvents() {
        // 使用 EventBus 监听事件
        eventObservable = EventBus.getInstance().register(DiscoverFragment.class.getName());
        // TYPE_REFRESH only redraws and tells the tab bar to refresh, posting 1007 with a null
        // payload instead of a computed count.
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull EventMsg eventMsg) {
                switch (eventMsg.getType()) {
                    case TYPE_REFRESH:
                        adapter.notifyDataSetChanged();

                        // 通知底部导航栏刷新红点
                        EventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
                        break;

                    case TYPE_VIDEO_CHAT:
                        updateVideoChatStatus();
                        break;

                    case TYPE_RANDOM_CHAT:
                        updateRandomChatStatus();
                        break;

                    case TYPE_ATME:
                        showAtMeNotice();
                        break;
                    default:
                        break;
                }
            }
        });
        // 注册刷新发现页菜单的广播
        IntentFilter intentFilter = new IntentFilter();
        // One receiver covers both actions, and onReceive tells them apart by the intent action.
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_WITH_SOURCE);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH);
        if (getActivity() != null) {
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }
    }

    /**
     * 广播接收者：收到后重新请求发现页菜单
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_REFRESH_WITH_SOURCE.equals(intent.getAction())) {
                String source = intent.getStringExtra("source");
                // 来源为 myroom / visitfamily 时不刷新
                if (!"myroom".equals(source) && !"visitfamily".equals(source)) {
                    // The menu lock also drops the request if a menu load is already in flight.
                    requestDiscoverMenu();
                }
            } else if (BroadcastActions.ACTION_REFRESH.equals(intent.getAction())) {
                requestDiscoverMenu();
            }
        }
    };

    /**
     * 启动轮询排行榜前3任务
     */
    private void startRanksPolling(){
        // The period is the preference "discover_ranks_refresh_tag" in seconds, converted to
        // milliseconds; the default 60 gives 60000 ms. The first tick comes only after a full
        // period, which is why onResume calls refreshRanksIfStale first.
        Observable.interval(AppPrefs.getUserLong("discover_ranks_refresh_tag", 60l) * 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) {
                        // Stores the subscription so cancelRanksPolling can stop this interval.
                        DiscoverFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        requestRanklist();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        // After an error the stream has already ended, so this only disposes
                        // whatever the field holds.
                        cancelRanksPolling();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 距上次刷新超过间隔时请求排行榜前3
     */
    private void refreshRanksIfStale() {
        // The stamp is written when the request is sent, not when it answers, and polling ticks
        // never update it. For example, last 100000, threshold 60000 and now 170000 gives a
        // difference of 70000, which is more than 60000, so it requests and stores 170000.
        long last = AppPrefs.getUserLong("discover_ranks_refresh", 0L);
        long threshold = AppPrefs.getUserLong("discover_ranks_refresh_tag", 60L) * 1000L;
        if (System.currentTimeMillis() - last > threshold) {
            requestRanklist();
            AppPrefs.putUserLong("discover_ranks_refresh", System.currentTimeMillis());
        }
    }

    /**
     * 加载发现页数据
     */
    private void loadDiscoverData(){
        this.presenter.loadAdInfo();
    }

    private void loadChatRoomList(){
        // 存在聊天室入口时请求房间列表
        if (hasChatRoom) {
            // The task reports back through doAfterAscTask with a RoomListBean.
            new RoomListTask(this).executeTask(new String[]{"0", "20", "0"});
        }
    }

    /**
     * 发现页-菜单：拉取最新数据（带请求锁）
     */
    private void requestDiscoverMenu(){
        if (loadingMenu) return;
        loadingMenu = true;
        this.presenter.loadDiscover();
    }

    /**
     * 从缓存读取发现页菜单并渲染
     */
    private void loadMenuCache() {
        String cachedMenu = AppPrefs.getUserString("discover_menu", "");
        if (!TextUtils.isEmpty(cachedMenu)) {
            // Builds the same layout as showDiscover. In each non-empty group the last item is
            // marked, and a spacer follows every group except the one at the last index. For
            // example, [[a,b],[c]] becomes a, b(last), space, c(last).
            DiscoverBean cached = gson.fromJson(cachedMenu, DiscoverBean.class);
            if (cached != null && cached.getData() != null && cached.getData() != null && cached.getData().size() > 0) {
                menuGroups = cached.getData();
                for (int i = 0; i < cached.getData().size(); i++) {
                    List<DiscoverBean.DiscoverDataBean> discoverDataBeans = cached.getData().get(i);
                    if (discoverDataBeans.size() > 0) {
                        discoverDataBeans.get(discoverDataBeans.size()-1).setLastItem(true);
                        dataItems.addAll(discoverDataBeans);
                        if (i < cached.getData().size() - 1) {
                            dataItems.add(new SpaceBean(spaceHeight));
                        }
                    }
                }

                // Cached top-3 ranks go into the binder before the first render, so the rank row
                // is not empty while polling waits.
                String cachedRanksTop = AppPrefs.getUserString("ranklist_top3", "");
                if (!TextUtils.isEmpty(cachedRanksTop)) {
                    RanklistTop3Bean ranksTop = gson.fromJson(cachedRanksTop, RanklistTop3Bean.class);
                    if (ranksTop != null) {
                        ranklistBinder.setRankList(ranksTop.getData());
                    }
                }

                refreshDisplayItems();
            }
        }
    }

    /**
     * 加载动态缓存并渲染（如有）
     */
    private void loadBlogCache() {
        // This cache is written by showDynamicBanner under the same cacheKey suffix.
        String cached = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheKey);
        if (SdkStringUtils.isNotEmpty(cached)){
            Object parsed = new JsonParser().fromJson(cached, new TypeToken<List<BlogTopEntity>>(){}.getType());
            // Stops unless the parsed value is a non-empty list.
            if (!(parsed instanceof List)) {
                return;
            }
            List blogList = (List) parsed;
            if (!CollectionUtils.isNotEmpty(blogList)) {
                return;
            }
            String adCache = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheKey);
            BlogTopEntity tpl = null;
            if (SdkStringUtils.isNotEmpty(adCache)) {
                tpl = new JsonParser().fromJson(adCache, BlogTopEntity.class);
                // A cached ad template without an ad picture is treated as absent.
                if (tpl != null && SdkStringUtils.isEmpty(tpl.getAdpic())) {
                    tpl = null;
                }
            }
            showValraRa(blogList, tpl);
        }
    }

    /* 请求排行榜前3 */
    private void requestRanklist(){
        // The result comes back through doAfterAscTask as a RanklistTop3Bean.
        new RanklistTask(this).executeTask(new String[]{});
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Dispatches by result type: room lists update the head count unless an @-me notice takes
        // the description slot, and rank lists refresh the rank binder.
        if (baseBean instanceof RoomListBean){
            // 没有@我的通知时更新房间人数
            if (!showAtMeNotice()) {
                updateRoomCount((RoomListBean)baseBean);
            }
        } else if (baseBean instanceof RanklistTop3Bean) {
            RanklistTop3Bean ranklistBean = (RanklistTop3Bean) baseBean;
            ranklistBinder.setRankList(ranklistBean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    @Override
    public void showDynamicBannerError(ErrorItem errorItem) {
        // Releasing the lock lets the next loadValraRa call send a request.
        loadingBlogs = false;
    }

    @Override
    public void showLoadError(ErrorItem errorItem) {
        // Releasing the lock lets onResume or a broadcast retry the menu request.
        loadingMenu = false;
    }

    /**
     * 校验是否存在聊天室群聊
     */
    private void checkChatRoomEntry(List<DiscoverBean.DiscoverDataBean> data) {
        // Once true, later groups are not scanned. showDiscover resets the flag before its loop,
        // so each menu load checks again and fetches rooms as soon as the first "chat_room" item
        // is found.
        if (!hasChatRoom) {
            // 判断是否有聊天室群聊
            for (int i = 0; i < data.size(); i++) {
                if ("chat_room".equals(data.get(i).getType())){
                    hasChatRoom = true;
                    loadChatRoomList();
                    break;
                }
            }
        }
    }


    /**
     * 更新房间人数
     * @param channelBean 房间列表
     */
    private void updateRoomCount(RoomListBean channelBean){
        // Sums head counts: "hall" rooms with a non-empty count always, and "myfamily" rooms only
        // when the show_myfamily config exists and its roomchat_list_show is not "0". For example,
        // hall 12, a hall with an empty count, and a shown myfamily with 5 give 17.
        if (channelBean.getData() != null && channelBean.getData().size() > 0) {
            int roomCount = 0;
            for (int i = 0; i < channelBean.getData().size(); i++) {
                ChatRoomEntity chatRoomEntity = channelBean.getData().get(i);
                if ("hall".equals(chatRoomEntity.getType())) {
                    if (StringUtils.isEmpty(chatRoomEntity.getUsers().getCount())){
                        continue;
                    }
                    roomCount += StringUtils.toInt(chatRoomEntity.getUsers().getCount());
                } else if ("myfamily".equals(chatRoomEntity.getType())) {
                    if (channelBean.getConfig().getShow_myfamily() != null && !"0".equals(channelBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                        roomCount += StringUtils.toInt(chatRoomEntity.getUsers().getCount());
                    }
                }
            }
            // 更新发现页房间人数
            discoverBinder.getDescInfo().setCount(roomCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDynamicBanner(String type, DynamicBannerResult result){
        // Released first, so the lock clears even if a later step throws.
        loadingBlogs = false;
        // 写入缓存
        if (CollectionUtils.isNotEmpty(result.data)) {
            // A non-empty list is cached. The ad template is cached only when it has a picture,
            // and otherwise its cache is blanked so loadBlogCache cannot pick up an old one.
            CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheKey,
                    new JsonParser().toJson(result.data));
            BlogTopEntity fixed_first = result.fixed_first;
            if (fixed_first == null || !SdkStringUtils.isNotEmpty(fixed_first.getAdpic())) {
                fixed_first = null;
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheKey, "");
            } else {
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheKey,
                        new JsonParser().toJson(result.fixed_first));
            }
            showValraRa(result.data, fixed_first);
        } else {
            // An empty response blanks the list cache, so loadBlogCache returns early next time.
            CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheKey, "");
            showValraRa(null, null);
        }
        // 内容列表自动回到顶部
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showDiscover(DiscoverBean discoverBean) {
        // Released before the null check, so a null response also unlocks the next request.
        loadingMenu = false;
        if (null == discoverBean) return;

        // Only a non-empty response replaces the list, so an empty one keeps the cached menu on
        // screen.
        if (discoverBean.getData() != null && discoverBean.getData() != null && discoverBean.getData().size() > 0) {
            clearDataKeepAd();
            menuGroups = discoverBean.getData();
            hasChatRoom = false;
            for (int i = 0; i < discoverBean.getData().size(); i++) {
                List<DiscoverBean.DiscoverDataBean> discoverDataBeans = discoverBean.getData().get(i);
                if (discoverDataBeans.size() > 0) {
                    discoverDataBeans.get(discoverDataBeans.size()-1).setLastItem(true);
                    dataItems.addAll(discoverDataBeans);
                    if (i < discoverBean.getData().size() - 1) {
                        dataItems.add(new SpaceBean(spaceHeight));
                    }
                    checkChatRoomEntry(discoverDataBeans);
                }
            }
            refreshDisplayItems();
        }
        // Asks the tab bar to refresh even when the response brought no groups.
        EventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
        loadingMenu = false;
    }

    @Override
    public void showAdInfo(AdInfoBean adInfoBean) {
        if (adInfoBean != null && adInfoBean.getData() != null && adInfoBean.getData().size() > 0) {
            // Inserted at index 0, the only place clearDataKeepAd looks for an ad to keep across
            // menu reloads.
            dataItems.add(0, adInfoBean);
            refreshDisplayItems();
        }
    }

    @Override
    public void setPresenter(DiscoverPresenter discoverPresenter) {
        // This is the only place presenter is set, and onDestroy detaches whatever is stored here.
        this.presenter = discoverPresenter;
    }
}
