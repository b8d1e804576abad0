/*
 * Shows a swipeable set of live-list tabs whose definitions are parsed from JSON cached in user
 * preferences under "live_tabs". onCreate applies the status-bar layout, builds the views, fills
 * the pager through refreshTabs and registers a receiver that refreshes the current list on
 * request. If the cache holds no tabs, an empty layout with a reload button appears; reload either
 * rebuilds from the cache or runs RankingListTask, whose success rereads the cache. A red dot on
 * the tab named "follow" is driven by the "common_key_live_notice" preference and the
 * "EVENT_CODE_0048" event. While the activity is resumed, a timer broadcasts ACTION_LIVE_TICK once
 * a minute.
 */
package com.obdario.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.ActivityLauncher;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.CommonTools;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.task.ranking.RankingListTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
@EventMarker
public class FindActivityNew extends BaseFragmentActivity implements View.OnClickListener {
    public static final String LIVE_TYPE = "LIVE";
    /**
     * Tab definitions in pager order; the same index selects the page, the tab and the entry. Null
     * when the cache is empty.
     */
    List<LiveRankingListType> rankingTypes;

    public ViewPager viewPager;
    public LiveTabAdapter pagerAdapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView reloadText;
    private CommonTitleView titleView;

    /**
     * Created together by startRefreshTimer and released together by cancelTimers.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Read from the KEY_ISFIRSTPAGE extra, 0 when absent. Nonzero shows the back icon and gives
     * the back key its default behaviour; exactly 1 also turns on hardware acceleration.
     */
    private int firstPage;
    private ImageView backIcon;


    /**
     * Called when RankingListTask succeeds; it rebuilds the tabs from whatever the cache then
     * holds.
     */
    private CallbackAsyncTask.TaskListener loadCallback =
            new CallbackAsyncTask.TaskListener<Void, Void>() {
                @Override
                protected void onSuccess(Void aVoid) {
                    refreshTabs();
                }
            };

    /**
     * Set to null in onDestroy, and refreshTabs treats that null as a sign that the views are
     * gone.
     */
    private BroadcastReceiver receiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (action.equals(BroadcastActions.ACTION_LIVE_STATE)) {

                    } else if (action.equals(BroadcastActions.ACTION_LIVE_LIST_REFRESH)) {
                        // Only the page currently shown is refreshed.
                        refreshLiveList();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_activity_new);

        // 沉浸式状态栏
        StatusBarHelper.setStatusBarColor(this, R.color.statusbar_bg, true);
        setRootViewFitsSystemWindows(false);
        View statusBarTintView = (View) findViewById(com.xinmei.android.R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // The tint view is as tall as the status bar only while tinting is on, and collapses to 0
        // otherwise.
        layoutParams.height =
                getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(layoutParams);

        firstPage = getIntent().getIntExtra("KEY_ISFIRSTPAGE",0);

        if(firstPage == 1){
            // Passing the same value as flag and mask sets hardware acceleration for this window
            // only.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // initView must run first, because refreshTabs uses emptyLayout, viewPager and titleView,
        // which it assigns.
        initView();
        refreshTabs();
        registerBroadcast();

        // This overrides the VISIBLE set in initView: the ranking button stays shown only when the
        // stored site value is "2".
        if (AppPrefs.getUserString("rank_list_site", "").equals("2")) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);
        }

    }

    /**
     * Overridden with an empty body and no super call, so this two-argument variant saves nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    /**
     * Only onPageSelected acts; the other two callbacks are empty.
     */
    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The size check guards against a page index beyond the tab list. Selecting the
                // "follow" page hides its visible dot, resets the notice preference to 0 and posts
                // EVENT_CODE_0048. Because the preference is now 0, this activity's own handler
                // for that event does not redraw the dot.
                if (rankingTypes != null && rankingTypes.size() > position && "follow".equals(rankingTypes.get(position).getName())) {
                    int count = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tabItem = titleView.getTab_layout().getTabAt(position);
                    if (count > position && tabItem != null && tabItem.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tabItem.getCustomView();
                        if (customTabItemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                            customTabItemView.getIv_red_point().setVisibility(View.GONE);
                            PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * If the current page is "follow", no dot is drawn. The notice is cleared only while the
     * activity is on top; otherwise it stays 1, for onResume to clear. Otherwise the first tab
     * named "follow" with a CustomTabItemView gets its dot. Example: tabs [hot, follow] with page
     * 0 shown; the loop skips i=0 and shows the dot at i=1.
     */
    private void updateRedPoint() {
        if (rankingTypes == null || viewPager == null || titleView == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (rankingTypes.size() > currentItem && "follow".equals(rankingTypes.get(currentItem).getName())) {
            if (isOnTop()) {
                PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
            }
            return;
        }
        int allTabNumbers = titleView.getTab_layout().getTabCount();
        if (allTabNumbers > 0) {
            for (int i = 0; i < allTabNumbers; i++) {
                TabLayout.Tab tabItem = titleView.getTab_layout().getTabAt(i);
                if (tabItem == null || tabItem.getCustomView() == null || !(tabItem.getCustomView() instanceof CustomTabItemView)) {
                    continue;
                }
                CustomTabItemView customTabItemView = (CustomTabItemView) tabItem.getCustomView();
                if (rankingTypes.size() > i && "follow".equals(rankingTypes.get(i).getName())) {
                    customTabItemView.getIv_red_point().setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

    }


    /**
     * Exceptions from cancel are swallowed and both fields are nulled. A cancelled java.util.Timer
     * cannot schedule again, so startRefreshTimer always needs a fresh one.
     */
    private void cancelTimers() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {
            }
            refreshTask = null;
        }
    }

    /**
     * Unlike updateRedPoint, this neither checks isOnTop nor touches any view. It only resets the
     * notice when the "follow" page is current.
     */
    private void clearFollowRedPoint() {
        if (rankingTypes == null || viewPager == null || titleView == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (rankingTypes.size() > currentItem && "follow".equals(rankingTypes.get(currentItem).getName())) {
            PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
        }
    }

    /**
     * The result is not read here; loadCallback reacts to success by calling refreshTabs.
     */
    private void startLoadTabs() {
        RankingListTask rankingListTask = new RankingListTask();
        rankingListTask.setListener(loadCallback);
        rankingListTask.execute();
    }

    /**
     * Returns the first entry whose is_default is 1, or 0 when none is. Example: is_default
     * [0,1,1] gives 1. rankingTypes must be non-null.
     */
    private int findDefaultTabIndex() {
        for (int i = 0; i < rankingTypes.size(); i++) {
            if (1 == rankingTypes.get(i).getIs_default()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null when the preference is empty, and otherwise whatever JsonUtils parses. The
     * local variable shadows the field, which is left unchanged.
     */
    @Nullable
    private List<LiveRankingListType> loadCachedTabs() {
        List<LiveRankingListType> rankingTypes = null;
        String rankingListTypeCache = AppPrefs.getUserString("live_tabs", "");
        if (!StringUtils.isEmpty(rankingListTypeCache)) {
            rankingTypes =
                    JsonUtils.fromJson(rankingListTypeCache, new TypeToken<List<LiveRankingListType>>() {
                    }.getType());
        }
        return rankingTypes;
    }

    /**
     * While "first_live" has text and "first_live_show" is not "1", every tap shows the
     * announcement. Only confirming it broadcasts ACTION_FIRST_LIVE_SHOWN and stores "1";
     * cancelling changes nothing, so the dialog comes back on the next tap. Without content, or
     * once it has been shown, the broadcast is sent right away.
     */
    private void showFirstLiveDialog() {
        String firstLiveContent = AppPrefs.getUserString("first_live", "");
        String firstLiveShow = AppPrefs.getUserString("first_live_show", "");
        if (!TextUtils.isEmpty(firstLiveContent) && !"1".equals(firstLiveShow)) {
            AnnounceDialog announceDialog = new AnnounceDialog(this);
            announceDialog.setListener(new AnnounceDialog.AnnounceListener() {
                @Override
                public void onEnsure() {
                    Intent intent = new Intent(BroadcastActions.ACTION_FIRST_LIVE_SHOWN);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    AppPrefs.commitUserString("first_live_show", "1");
                }

                @Override
                public void cancel() {
                }
            });
            announceDialog.showAnnounce(firstLiveContent);
        } else {
            Intent intent = new Intent(BroadcastActions.ACTION_FIRST_LIVE_SHOWN);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    /**
     * A new adapter is built on every call, replacing the previous one.
     */
    private void refreshTabs() {
        if (receiver == null) {
            return;
        }
        rankingTypes = loadCachedTabs();
        if (rankingTypes != null && rankingTypes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            pagerAdapter = new LiveTabAdapter(this);
            pagerAdapter.setData(rankingTypes);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // Binding the tabs to the pager comes before setCurrentItem, so the default selection
            // also moves the tab indicator.
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setupTabs(rankingTypes);
            viewPager.setCurrentItem(findDefaultTabIndex());
            // The dot logic runs only while a follow notice is pending (value 1).
            if (PreferenceHelper.getInstance().getInt("common_key_live_notice") == 1) {
                updateRedPoint();
            }
        } else {
            // No cached tabs: the empty state and its reload button are shown instead of the
            // pager.
            emptyLayout.setVisibility(View.VISIBLE);
            reloadText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens streaming with role 1 only when no beauty resource is missing; otherwise it opens the
     * upload screen. It is reached from the permission result for request code 1.
     */
    private void startStreamingOrUpload() {
        if (!BeautyResourceManager.getInstance().hasMissingResource()) {
            Intent intent = new Intent(this, CapStreamingActivity.class);
            intent.putExtra("role", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

    private void startRefreshTimer() {
        // Cancelling first keeps repeated onResume calls from stacking several timers.
        cancelTimers();
        refreshTimer = new Timer();
        refreshTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread. Every tick from here carries
                        // index 1, unlike the single tick that onResume sends.
                        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_TICK);
                        intent.putExtra("index", 1);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                };
        // Delay 0 and period 60 * 1000 = 60000 ms: the first tick fires immediately, then one
        // every minute until cancelTimers runs.
        refreshTimer.schedule(refreshTask, 0, 60 * 1000);
    }

    /**
     * 设置标题
     */
    private void initView() {
        //返回
        if (firstPage != 0) {
            // The back icon exists only for a nonzero firstPage; otherwise backIcon stays null.
            backIcon = findViewById(R.id.iv_live_back_icon);
            backIcon.setOnClickListener(view -> {
                FindActivityNew.this.finish();
            });
            backIcon.setVisibility(View.VISIBLE);
        }
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.GONE);
        // Later overridden in onCreate by the "rank_list_site" check.
        titleView.getIvRightSub().setVisibility(View.VISIBLE);

        //排行榜
        ((RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIvRightSub().setImageResource(R.drawable.btn_list_top_ranking);
        titleView.getIvRightSub().setOnClickListener(this);

        //发布直播入口
        titleView.getIv_right().setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) titleView.getIv_right().getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIv_right().setImageResource(R.drawable.btn_list_top_living_right);
        titleView.getIv_right().setOnClickListener(this);


        // The whole empty area, as well as the reload text, forwards taps to onClick.
        emptyLayout = findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);

        reloadText = findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);

        emptyText = findViewById(R.id.tv_msg_empty);
        emptyText.setText("数据加载失败");
        emptyIcon = findViewById(R.id.iv_msg_empty);
        emptyIcon.setImageResource(R.drawable.ms_message_empty);

        viewPager = findViewById(R.id.pager_find);

        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        // viewPager must be assigned above before the listener is attached.
        setupPageListener();
    }

    /**
     * 注册广播接受器
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_STATE);
        filter.addAction(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    public void refreshLiveList() {
        if (viewPager != null && pagerAdapter != null) {
            // Pages holding a FamilyFragment are ignored; only a LiveListFragment on the current
            // page is asked to refresh.
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof LiveListFragment) {
                ((LiveListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshIfVisible();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.rensavio.im.R.id.iv_right:
                // This is the publish-live entry; it goes through the first-live announcement
                // check.
                showFirstLiveDialog();
                break;
            case R.id.iv_right2:
                String url = "";
                ActivityLauncher.launchPage(this, url);
                break;

            // The empty layout is hidden before loading. The cache is used only when
            // ApplicationBase.dataReady is set and tabs exist; otherwise a network load starts,
            // and its success calls refreshTabs.
            case R.id.tv_reload:
                emptyLayout.setVisibility(View.GONE);
                rankingTypes = loadCachedTabs();
                if (ApplicationBase.dataReady && rankingTypes != null && rankingTypes.size() > 0) {
                    refreshTabs();
                } else {
                    startLoadTabs();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the receiver after unregistering stops a late refreshTabs call from reaching
        // destroyed views.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Delivered on the main thread, so updateRedPoint may touch tab views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);

        switch (event.getCode()) {
            case "EVENT_CODE_0048":
                // The dot is recalculated only while a notice is pending. Handlers that clear the
                // notice post this event after setting the preference to 0, so for them this
                // branch does nothing.
                if (PreferenceHelper.getInstance().getInt("common_key_live_notice") == 1) {
                    updateRedPoint();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the minute ticks while the activity is not in the foreground.
        cancelTimers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When both permissions are granted, streaming starts. If both are denied, only the
        // microphone prompt appears, because it is checked before the camera.
        if (requestCode == 1) {
            if (PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && PermissionHelper.checkPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                startStreamingOrUpload();
            } else if (PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content", "心美需要获取麦克风权限，才能语音/视频。\n\n请在设置-应用-心美-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            } else if (PermissionHelper.checkPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content", "心美需要获取照相机权限。\n\n请在设置-应用-心美-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An immediate tick without the index extra, followed by the timer's own first tick right
        // away.
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_TICK);
        ApplicationBase.appContext.sendBroadcast(intent);
        startRefreshTimer();
        CommonUtil.recordPage(this, "live");
        // Clears a pending follow notice when the activity resumes with the "follow" page showing.
        clearFollowRedPoint();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With firstPage 0, back goes to CommonTools.handleBackPress and is consumed. Otherwise
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(firstPage == 0){
                CommonTools.handleBackPress(this);
            }else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Tab titles come from getTitle, and each page's fragment is chosen by the entry's name.
     */
    private class LiveTabAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {
        public LiveTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public CharSequence createTitle(int position, LiveRankingListType data) {
            return data.getTitle();
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType data) {
            Bundle args = new Bundle();
            String tabName = data.getName();
            args.putString("KEY_LIVE_NAME", tabName);
            args.putInt("KEY_LIVE_COLNUM", data.getColnum());
            Class<? extends Fragment> targetFragmentClass = null;
            // Only the name "family" maps to FamilyFragment; every other name, including null,
            // gets a LiveListFragment.
            if ("family".equals(tabName)) {
                targetFragmentClass = FamilyFragment.class;
            } else {
                targetFragmentClass = LiveListFragment.class;
            }
            // The final flag is true only for the page at position 0.
            return BasePagerFragment.newInstance(activity, targetFragmentClass, args, position == 0);
        }
    }

}
