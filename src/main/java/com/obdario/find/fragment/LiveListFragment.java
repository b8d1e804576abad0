/*
 * Shows one tab of live rooms as a paged grid, with a banner ad header, a follow strip on the
 * follow tab and a notice web view. requestLiveList sends a web request with the tab, pageOffset
 * and pageSize, and onSuccess22 matches the reply by request code, fills liveList and moves
 * pageOffset on. The loading flag is set before each list request and cleared by finishRefresh, so
 * pull, click, broadcast and event triggers never overlap. Cached JSON in AppPrefs fills the grid
 * and banner before the network answers. A per-tab timestamp in AppPrefs decides whether becoming
 * visible reloads the list.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.bus.EventBus;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CustomWebView;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.find.adapter.LiveListAdapter;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.find.view.LiveListFocusView;
import com.obdario.live.asynctask.WeakCallbackTask;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.nearby.asynctask.LiveHotAdTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.network.task.AdLiveTask;
import com.obdario.network.task.WebRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 直播列表
 */
public class LiveListFragment extends BaseLiveListFragment
        implements ResultListener, View.OnClickListener, AsyncTaskCallback {
    /**
     * Key prefix for a per-tab time: onCreate sets it to 0, and onSuccess22 sets it to the current
     * time after each list reply that has data.
     */
    private static final String LIVE_LIST_CACHE_PREFIX = "LiveListFragment_live_list_";
    public static final String TAG = "LiveListFragment";
    public static final String LIVE_LIST_INFO_KEY = "liveListInfo";
    public static final String TAB_HOT = "hot";
    public static final String TAB_NEW = "new";
    public static final String TAB_FOLLOW = "follow";
    public static final String TAB_FAMILY = "family";
    public static final String TAB_RECOMMEND = "recommend";

    /**
     * Request codes passed to WebRequest and matched again in onSuccess22 to tell the replies
     * apart.
     */
    public static final int REQUEST_LIVE_LIST = 101;
    public static final int REQUEST_EXTRA = 102;
    public static final int REQUEST_FOLLOW_LIST = 103;
    /**
     * Used both as the EventBus message type that triggers a refresh and as the WeakCallbackTask
     * code whose reply carries a notice URL.
     */
    public static final int REQUEST_REFRESH_NOTICE = 1000;

    public static BeautyConfig beautyConfig;

    /**
     * Static, so one web view is shared by every instance of this fragment; attachWebView detaches
     * it from any earlier parent before adding it as a header.
     */
    private static CustomWebView webView;    //通告

    View rootView;   //根View
    private HeaderGridView listView;
    private LiveListFocusView focusView; //关注View
    private BannerView bannerView;    //轮播广告组件View
    private LiveListAdapter liveAdapter;  //直播间列表适配器

    /**
     * The same list instance is handed to LiveListAdapter, so it is cleared and filled in place
     * and the adapter is then notified.
     */
    private List<LiveListEntity> liveList = new ArrayList<>(); //直播间数据
    private List<LiveListEntity> focusList; //关注
    /**
     * Offset of the next page to request; 0 means first page. It advances by pageSize only when a
     * page returns entries, so after two full pages it is 40.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Set true by each caller before requestLiveList and cleared by finishRefresh or onStop.
     */
    private boolean loading = false;         //是否正在刷新
    List<AdInfo> adList = new ArrayList<>();//顶部轮播广告数据
    /**
     * Blocks a second AdLiveTask until doAfterAscTask receives an AdLiveBean.
     */
    private boolean adRequested = false;
    private Gson gson = new Gson();
    private AdInfo currentAd = null;
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);  //偏好设置工具帮助类
    private Integer pageIndex = 1;
    /**
     * Set by the lazy-load callbacks; it gates the tab-switch broadcast, the refresh event, the
     * reload button and refreshIfVisible.
     */
    private boolean visible = false; //当前页面是否可见

    private UserInfoParser liveListParser = new UserInfoParser();
    private Observable<EventMsg> eventObservable;

    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && getActivity() != null) {
                if (BroadcastActions.LIVE_TAB_SWITCH.equals(intent.getAction())) {
                    if (visible) {
                        if (intent.getIntExtra("index", 0) == 1) {
                            // When the base class left tabName empty, it is restored from the tab
                            // name saved by onLazyLoadVisible.
                            if (StringUtils.isEmpty(tabName)) {
                                tabName = AppPrefs.getUserString("LIVE_SHOW_TAB_NAME", tabName);
                            }
                            // Reloads only if no request is running and the stored timestamp is
                            // older than the refresh interval.
                            if (!loading) {
                                reloadIfExpired();
                            }
                        } else {
                            if (StringUtils.isEmpty(tabName)) {
                                tabName = AppPrefs.getUserString("LIVE_SHOW_TAB_NAME", tabName);
                            }
                            if (!loading) {
                                reloadIfExpired();
                            }
                        }
                    }
                } else if (BroadcastActions.LIVE_LIST_REFRESH.equals(intent.getAction())) {
                    // A refresh broadcast only starts the pull-down animation, and only when this
                    // tab is visible; the refresh listener then reloads.
                    refreshIfVisible();
                }
            }
        }
    };

    private void requestLiveTabs() {
        LiveHotAdTask task = new LiveHotAdTask(this);
        task.executeTask(new String[]{String.valueOf(pageIndex)});
    }

    private void initListView() {
        //直播间列表View
        listView = getListView();

        // An empty first header; later headers follow in order: banner, then on the follow tab the
        // follow strip and recommend header, and the notice web view when attachWebView runs.
        listView.addHeaderView(new View(getActivity()));

        // A column count of 0 is taken as unset and becomes 2; the same value is used for the grid
        // and the adapter display mode.
        int homeIndexNumColumns = numColumns;
        if (homeIndexNumColumns == 0) {
            homeIndexNumColumns = 2;
        }

        //初始化直播间列表
        switch (tabName) {
            // Each known tab records its own analytics event and sets the column count; any other
            // tab name skips both.
            case TAB_HOT: //最热
                AnalyticsUtil.recordEventCode(82);
                listView.setNumColumns(homeIndexNumColumns);
                break;
            case TAB_NEW: //最新
                AnalyticsUtil.recordEventCode(83);
                listView.setNumColumns(homeIndexNumColumns);
                break;
            case TAB_FOLLOW:  //关注
                AnalyticsUtil.recordEventCode(81);
                listView.setNumColumns(homeIndexNumColumns);
                break;
        }

        // 设置监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues from the current pageOffset and is ignored while a request
                // is running.
                if (!loading) {
                    loading = true;
                    AppLogs.debug("Dev", "onPullUpToRefresh");
                    requestLiveList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts from offset 0 (skipped if a request is running) and asks for
                // ads (skipped if an ad request is pending).
                resetAndReload();
                requestLiveAd();
            }
        });

        bannerView = new BannerView(getActivity());
        //绑定PullToRefreshGridView和广告banner
        listView.setBannerView(bannerView);
        // The banner stays hidden until applyAdData receives a non-empty ad list.
        hideBanner();
        //添加Header广告
        listView.addHeaderView(bannerView);

        // Only the follow tab gets a follow strip with the grid's column count plus a recommend
        // header inflated from a layout.
        if (TAB_FOLLOW.equals(tabName)) {
            //关注
            focusView = new LiveListFocusView(mContext);
            focusView.setNumColumns(listView.getNumColumns());
            listView.addHeaderView(focusView);
            View recommandView = View.inflate(getActivity(), R.layout.ms_live_header_recommend, null);
            listView.addHeaderView(recommandView);
        }
        //初始化直播间列表
        liveAdapter = new LiveListAdapter(getActivity(), liveList);
        liveAdapter.setDisplayMode(homeIndexNumColumns);
        //绑定参数
        listView.setAdapter(liveAdapter);

    }

    //显示列表并刷新数据
    private void notifyAdapterChanged() {
        setListVisibility(this.tabName, View.VISIBLE);
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    //通知数据失效
    private void notifyAdapterInvalidated() {
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Called after every live-list reply, data or not, so loading is cleared and both pull
     * animations end.
     */
    private void finishRefresh() {
        loading = false;
        //暂停下拉和上拉任务
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void subscribeRefreshEvents() {
        // Registered under the class name; onDestroy unregisters with the same key.
        eventObservable = EventBus.getInstance().register(LiveListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == REQUEST_REFRESH_NOTICE) {
                    Logger.debug(TAG, "刷新通知");
                    // A refresh notice scrolls to the top and starts autoRefresh, whose onRefresh
                    // callback resets to offset 0 and reloads.
                    if (!loading && visible) {
                        Logger.debug(TAG, "刷新");
                        getListView().smoothScrollToPositionFromTop(0, 0);
                        refreshLayout.autoRefresh();
                    } else {
                        Logger.debug(TAG, "不刷新");
                    }
                }
            }
        });
    }

    private void requestLiveList() {//请求数据(这是个Web远程请求，图片除外)
        //首先更新一次时间

        long current = System.currentTimeMillis();
        // The timestamp is written before the request, so the expiry checks count from the last
        // attempt, not the last successful reply.
        AppPrefs.putUserLong(tabName + "_live_list_timestamp", current);
        Logger.debug(TAG, "直播刷新", "更新一次时间:" + current);

        // 不是"关注"
        if (!StringUtils.isBlank(tabName) && !TAB_FOLLOW.equals(tabName)) {
            WebRequest task = new WebRequest(this, REQUEST_LIVE_LIST);
            task.executeTask(new String[]{tabName, "" + pageOffset, "" + pageSize});
        }

        if (TAB_FOLLOW.equals(tabName)) {
            // On the follow tab the first page fetches all follows (offset 0, size 10000);
            // onSuccess22 then chains the recommend request. Later pages go straight to recommend
            // with the current offset.
            if (pageOffset == 0) {
                WebRequest taskFollow = new WebRequest(this, REQUEST_FOLLOW_LIST);
                taskFollow.executeTask(new String[]{TAB_FOLLOW, "0", "10000"});
            } else {
                WebRequest task = new WebRequest(this, REQUEST_LIVE_LIST);
                task.executeTask(new String[]{TAB_RECOMMEND, "" + pageOffset, "" + pageSize});
            }
        }
    }

    /**
     * Restarts from offset 0 only when the time since the stored stamp exceeds
     * CommonUtil.getLiveRefreshInterval(); a stamp of 0 counts from the epoch. It writes the stamp
     * again after requestLiveList has already written it.
     */
    private void refreshIfExpired() {
        /** 请求最新首页信息  更新时间*/
        long current = System.currentTimeMillis();
        long timestamp = AppPrefs.getUserLong(tabName + "_live_list_timestamp", 0L);
        if (current - timestamp > CommonUtil.getLiveRefreshInterval()) {
            pageOffset = 0;
            loading = true;
            requestLiveList();
            AppPrefs.putUserLong(tabName + "_live_list_timestamp", System.currentTimeMillis());
        }
    }

    /**
     * Same expiry check as refreshIfExpired without the second stamp write; used by the tab-switch
     * broadcast.
     */
    private void reloadIfExpired() {
        /** 请求最新首页信息  更新时间*/
        long current = System.currentTimeMillis();
        long timestamp = AppPrefs.getUserLong(tabName + "_live_list_timestamp", 0L);
        if (current - timestamp > CommonUtil.getLiveRefreshInterval()) {
            pageOffset = 0;
            loading = true;
            requestLiveList();
        }
    }

    private void attachWebView() {   //绑定webview
        //首先创建一个
        if (webView == null) {
            // Built once with the application context, so it can outlive the activity that first
            // shows it.
            webView = new CustomWebView(ApplicationBase.appContext);
        }
        //从原父布局移除
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        listView.addHeaderView(webView);
        webView.setVisibility(View.VISIBLE);
    }

    private void requestLiveAd() {   //请求广告数据
        // adRequested is cleared only when an AdLiveBean arrives in doAfterAscTask.
        if (!adRequested) {
            AdLiveTask task = new AdLiveTask(this);
            task.executeTask(new String[]{tabName});
            adRequested = true;
        }
    }

    private void loadCachedAd() {   //加载图片和标题缓存
        // Reads the JSON that doAfterAscTask saved for this tab, so the last banner shows before
        // the network answers.
        String adInfo = AppPrefs.getUserString("live_ad_" + tabName, "");
        if (!TextUtils.isEmpty(adInfo)) {
            AdLiveBean adLiveBean = gson.fromJson(adInfo, AdLiveBean.class);
            if (adLiveBean != null) {
                applyAdData(adLiveBean);    //绑定缓存
            }
        }
    }

    private void loadCachedLiveList() {    //加载直播间数据缓存
        // Cached list JSON is keyed as liveListInfo_ plus the tab name.
        String liveListData = AppPrefs.getUserString(LIVE_LIST_INFO_KEY + "_" + tabName, "");

        // The follow tab shows the recommend cache in the grid and the follow cache in the follow
        // strip.
        if (TAB_FOLLOW.equals(tabName)) {
            liveListData = AppPrefs.getUserString(LIVE_LIST_INFO_KEY + "_" + TAB_RECOMMEND, "");
            String focusData = AppPrefs.getUserString(LIVE_LIST_INFO_KEY + "_" + TAB_FOLLOW, "");
            if (!StringUtils.isEmpty(focusData)) {
                List<LiveListEntity> result = new UserInfoParser().parseLiveList(focusData);
                if (focusView != null) {
                    focusView.setFocusData(result);
                }
            }
        }

        if (!StringUtils.isEmpty(liveListData)) {
            List<LiveListEntity> listEntities = new UserInfoParser().parseLiveList(liveListData);
            // Only a non-empty parse replaces the list and hides the empty and loading views; a
            // non-empty cache string still shows the grid and sets liveConfig.
            if (CollectionUtils.isNotEmpty(listEntities)) {
                emptyView.setVisibility(View.GONE);

                // Invalidated before clearing and notified again after filling, so the adapter
                // never draws stale rows.
                notifyAdapterInvalidated();//清空数据

                liveList.clear();
                liveList.addAll(listEntities);
                notifyAdapterChanged();//绑定数据

                loadingView.hide();
            }
            listView.setVisibility(View.VISIBLE);
            ApplicationBase.liveConfig = liveListParser.parseLiveConfig(liveListData);
            if (ApplicationBase.liveConfig != null) {
                // The cached pk_position from liveConfig is stored in user prefs.
                AppPrefs.putUserInt("pk_position", ApplicationBase.liveConfig.getPk_position());
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Ad replies are applied, cached as JSON per tab, and clear adRequested so the next
        // visible or pull trigger can ask again; other result types are ignored.
        if (result instanceof AdLiveBean) {
            AdLiveBean adLiveBean = (AdLiveBean) result;
            applyAdData(adLiveBean);
            AppPrefs.commitUserString("live_ad_" + tabName, gson.toJson(adLiveBean));
            adRequested = false;
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
        // Reload restarts from offset 0 only when visible and idle; the label switches to a
        // loading text and onSuccess22 sets it back.
        if (v.getId() == R.id.tv_reload) {
            if (visible) {
                if (!loading) {
                    pageOffset = 0;
                    AppLogs.debug("Dev", "onClick");
                    loading = true;
                    requestLiveList();
                    reloadText.setText("正在加载...");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets this tab's cache time to 0 on each creation.
        AppPrefs.putUserLong(LIVE_LIST_CACHE_PREFIX + tabName, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation: on reuse it is only detached from its old parent and
        // returned, without building it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            loadingView.show();
            // Order matters: initListView creates listView, focusView and the adapter that
            // loadCachedLiveList and loadCachedAd fill.
            initListView();//主"直播"页面
            loadCachedLiveList();//读缓存(liveList)
            loadCachedAd();//读缓存(首个图片和路径)
            reloadText.setOnClickListener(this);
            registerLiveReceiver();

            subscribeRefreshEvents();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerView.stopAutoPlay();
        // The receiver is nulled after unregistering, so a second onDestroy skips it.
        if (liveReceiver != null) {
            getActivity().unregisterReceiver(liveReceiver);
            liveReceiver = null;
        }
        if (eventObservable != null) {
            EventBus.getInstance().unregister(LiveListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // Pauses the shared web view and banner while this tab is hidden.
        visible = false;
        if (webView != null) {
            webView.pause();
        }
        bannerView.stopAutoPlay();
    }

    @Override
    public void onLazyLoadVisible() {
        visible = true;
        if (!loading) {
            AppLogs.debug("Dev", "onLazyLoadVisible");
            // Becoming visible reloads from offset 0 only if idle and the tab's stamp has expired.
            refreshIfExpired();//刷新直播间
        }
        if (StringUtils.isNotEmpty(tabName)) {
            // Saved as the last shown tab; the tab-switch broadcast reads it back when tabName is
            // empty.
            AppPrefs.commitUserString("LIVE_SHOW_TAB_NAME", tabName);
        }
        // noticeShown comes from the base class; while false, each time the tab becomes visible
        // the notice URL is requested again.
        if (!noticeShown) {
            WeakCallbackTask weakCallbackTask = new WeakCallbackTask(this, REQUEST_REFRESH_NOTICE);
            weakCallbackTask.executeTask(new String[]{});
        }
        requestLiveAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared static pull state when this fragment pauses.
        PullToRefreshListView.pullState = 0;
        if (webView != null) {
            webView.pause();
        }
        bannerView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing loading lets the next trigger start a request even if an earlier one has not
        // answered.
        loading = false;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // While busy, a pull-up only ends the animations, and finishRefresh also clears loading.
        if (!loading) {
            loading = true;
            AppLogs.debug("Dev", "onPullUpToRefresh");
            requestLiveList();
        } else {
            finishRefresh();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        resetAndReload();
        requestLiveAd();
    }

    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    public void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }

    public void resetAndReload() {
        // Does nothing while a request is running, so two first-page loads never overlap.
        if (!loading) {
            pageOffset = 0;
            loading = true;
            requestLiveList();
        }
    }

    public void refreshIfVisible() {
        if (visible) {
            refreshLayout.autoRefresh();
        }
    }


    public void registerLiveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.LIVE_TAB_SWITCH);
        intentFilter.addAction(BroadcastActions.LIVE_LIST_REFRESH);
        // Registered on the hosting activity; onDestroy unregisters from the same activity.
        getActivity().registerReceiver(liveReceiver, intentFilter);
    }

    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // A time of 0 gives an empty string; any other time is shown as month-day and hour:minute.
        if (0L == time) {
            return "";
        }
        return format.format(new Date(time));
    }

    @Override
    public void onSuccess22(int whatHttp, Map<String, Object> result) {
        AppLogs.debug("Dev_", "data");
        // Replies that arrive after the fragment is detached are dropped.
        if (getActivity() == null)
            return;

        if (whatHttp == REQUEST_LIVE_LIST) {
            String data = (String) result.get("resultStr");
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(data)) {
                List<LiveListEntity> listEntities = liveListParser.parseLiveList(data);

                // First page: the list is cleared; an empty reply shows the empty view and
                // disables load-more, otherwise entries are added and pageOffset advances, e.g. 0
                // to 20 with pageSize 20.
                if (pageOffset == 0) {
                    liveList.clear();
                    if (CollectionUtils.isEmpty(listEntities)) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.ms_live_picture);
                        emptyText.setText("主播们正在休息，去找人聊聊吧");
                        reloadText.setVisibility(View.GONE);
                        //没有更多的数据了
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        liveList.addAll(listEntities);
                        pageOffset = pageOffset + pageSize;

                        emptyView.setVisibility(View.GONE);

                        //设置为有更多数据
                        refreshLayout.setEnableLoadMore(true);
                    }
                    // The follow strip gets focusList from the follow reply that came just before
                    // this recommend reply.
                    if (TAB_FOLLOW.equals(tabName)) {
                        if (focusView != null) {
                            focusView.setFocusData(focusList);
                        }
                    }
                    notifyAdapterChanged();

                } else {
                    emptyView.setVisibility(View.GONE);

                    // Appended pages advance pageOffset only when they have entries; an empty page
                    // disables load-more and leaves the offset as it was.
                    if (CollectionUtils.isNotEmpty(listEntities)) {
                        liveList.addAll(listEntities);
                        pageOffset = pageOffset + pageSize;
                        notifyAdapterChanged();

                        //设置为有更多数据
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        //到达尽头了(没有更多了)
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // The cache time is stamped only when the reply had data.
                AppPrefs.putUserLong(LIVE_LIST_CACHE_PREFIX + tabName, System.currentTimeMillis());
            }
            finishRefresh();//结束刷新和加载

            reloadText.setText("重新加载");
        } else if (REQUEST_FOLLOW_LIST == whatHttp) {
            // The recommend request is chained only when the follow strip exists; pageOffset is 0
            // here, since the follow request is only sent for the first page, and loading stays
            // true until that reply.
            if (focusView != null) {
                String followData = (String) result.get("resultStr");
                focusList = liveListParser.parseLiveList(followData);
                WebRequest task = new WebRequest(this, REQUEST_LIVE_LIST);
                task.executeTask(new String[]{TAB_RECOMMEND, "" + pageOffset, "" + pageSize});
            }

        } else if (whatHttp == REQUEST_REFRESH_NOTICE) {
            // The reply of the notice task is a URL opened by LinkOpener.openNotice.
            String url = (String) result.get("resultStr");
            new LinkOpener();
            LinkOpener.openNotice(url, false);
        }
    }

    /**
     * 设置列表可见性
     */
    private void setListVisibility(String key, int visibility) {
        getListView().setVisibility(visibility);
    }

    /**
     * 绑定数据
     */
    private void applyAdData(AdLiveBean adLiveBean) {
        // With errno 0 and data, a non-empty ad list shows the banner and pushes the empty view
        // down by 100dp, and an empty one hides the banner with margin 0. A non-zero errno clears
        // the ads and hides both banner and notice; errno 0 with null data changes nothing.
        if (adLiveBean.getErrno() == 0) {
            if (adLiveBean.getData() != null) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)
                        emptyView.getLayoutParams();
                if (adLiveBean.getData().getAd_info() != null && adLiveBean.getData().getAd_info().size() > 0) {
                    showBanner();
                    adList.clear();
                    adList.addAll(adLiveBean.getData().getAd_info());
                    if (getActivity() != null) {
                        bannerView.setData(adLiveBean.getData().getAd_info());
                        rp.topMargin = DensityUtil.dip2px(getActivity(), 100.0F);
                    }
                } else {
                    adList.clear();
                    bannerView.stopAutoPlay();
                    hideBanner();
                    rp.topMargin = 0;
                }
                emptyView.setLayoutParams(rp);

                if (adLiveBean.getData().getTv_info() != null) {
                    // An empty aid hides the notice; otherwise the shared web view is attached as
                    // a header again and loads the notice URL.
                    if (StringUtils.isEmpty(adLiveBean.getData().getTv_info().getAid())) {
                        if (webView != null) {
                            webView.setVisibility(View.GONE);
                        }
                    } else {
                        attachWebView();
                        webView.loadUrl(adLiveBean.getData().getTv_info().getUrl());
                    }
                }
            }
        } else {
            adList.clear();
            bannerView.stopAutoPlay();
            hideBanner();
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)
                    emptyView.getLayoutParams();
            rp.topMargin = 0;
            emptyView.setLayoutParams(rp);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart2(int whatHttp, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int whatHttp, Map<String, Object> result) {

    }

    @Override
    public void onFailure2(int whatHttp, Map<String, Object> result) {

    }

}
