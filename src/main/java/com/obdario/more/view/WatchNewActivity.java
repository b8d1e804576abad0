/*
 * Hosts two pages in a ViewPager under a tabbed title bar, one built from MyWatchFrament and the
 * other from WatchMeFrament. onCreate sets the theme and layout, wires the back and help buttons,
 * may resize the status bar spacer, builds the tabs, and registers a receiver for
 * ACTION_WATCH_EVENT that onDestroy unregisters. The page shown first is chosen from the current
 * user's gender value. A Timer-based helper can broadcast ACTION_REFRESH_LIST once a minute, and
 * stopRefresh cancels it.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WatchNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private CommonTitleView titleView;

    private WatchPagerAdapter pagerAdapter;

    /**
     * Returns at once on a null intent and takes no action for ACTION_WATCH_EVENT.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            if(intent.getAction().equals(BroadcastActions.ACTION_WATCH_EVENT)){

            }

        }
    };

    /**
     * Both are kept so stopRefresh can cancel them; null means no refresh is scheduled.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * A cancelled java.util.Timer cannot schedule again, so both objects are cancelled, any
     * exception is ignored and the fields are nulled; startPeriodicRefresh then builds fresh ones.
     */
    private void stopRefresh() {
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
     * Uses viewPager and titleView, so it must run after initView and initTitle; it returns early
     * once onDestroy has nulled the receiver. The order of the two types fixes page order: index 0
     * is myWatch, index 1 is watchMe.
     */
    private void setupTabs() {
        if (receiver == null) {
            return;
        }
        List<LiveRankingListType> types = new ArrayList<>();
        LiveRankingListType rankingListType1 = new LiveRankingListType("myWatch", "");
        LiveRankingListType rankingListType2 = new LiveRankingListType("watchMe", "");
        types.add(rankingListType1);
        types.add(rankingListType2);


        pagerAdapter = new WatchPagerAdapter(this);
        pagerAdapter.setData(types);
        viewPager.setAdapter(pagerAdapter);
        // The tab layout is tied to the pager here, so the tab count read in setupTabItems comes
        // after this call.
        titleView.getTab_layout().setupWithViewPager(viewPager);

        ImageView ivBack = new ImageView(this);
        ivBack.setId(R.id.iv_return_dynamic);
        ivBack.setImageResource(R.drawable.selector_return_icon);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchNewActivity.this.finish();
            }
        });

        // Custom tab views are set up before a page is picked by gender.
        setupTabItems(types);
        selectTabByGender();
    }

    /**
     * 根据性别选中tab
     */
    private void selectTabByGender() {
        // Gender "1" opens page 0 and "2" opens page 1; any other value, or null, keeps the
        // pager's current page. Calling equals on the literal avoids a null dereference.
        if ("1".equals(ApplicationBase.getCurrentUser().getGender())) {
            viewPager.setCurrentItem(0);
        } else if ("2".equals(ApplicationBase.getCurrentUser().getGender())) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Cancels any earlier schedule first so only one timer runs, then broadcasts at once and every
     * 60 × 1000 ms (one minute) with extra "index" set to 1. The task runs on the timer's own
     * thread and sends through the application context.
     */
    private void startPeriodicRefresh() {
        stopRefresh();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_LIST);
                intent.putExtra("index", 1);
                ApplicationBase.appContext.sendBroadcast(intent);
            }
        };
        refreshTimer.schedule(refreshTask, 0, 60 * 1000);
    }

    /**
     * Gives every tab a CustomTabItem and restyles it when the selection changes.
     */
    private void setupTabItems(List<LiveRankingListType> types) {
        for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tabItem = titleView.getTab_layout().getTabAt(i);
            CustomTabItem customTabItem = new CustomTabItem(this);
            // 10 dp of horizontal padding is converted to pixels; the title is read from types at
            // the same index, so the tab count must not exceed the size of types.
            customTabItem.getTv_title().setPadding(DensityUtil.dpToPx(ApplicationBase.appContext, 10), 0, DensityUtil.dpToPx(ApplicationBase.appContext, 10), 0);
            customTabItem.getTv_title().setText(types.get(i).getTitle());
            tabItem.setCustomView(customTabItem);
            // The first tab starts in the selected style (black, true) and the others in the
            // normal style, matching the pager's starting page before selectTabByGender runs.
            if (i == 0) {
                CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.black, true);
            } else {
                CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
            }
        }
        titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                // The instanceof check skips tabs without a CustomTabItem view, so the cast cannot
                // fail.
                if (tabItem.getCustomView() != null && tabItem.getCustomView() instanceof CustomTabItem) {
                    CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.black, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabItem) {
                if (tabItem.getCustomView() != null && tabItem.getCustomView() instanceof CustomTabItem) {
                    CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {

            }
        });
    }

    /**
     * Left icon finishes the activity; right icon opens SetHelpActivity and adds a "url" extra
     * only when the configured watch help URL is non-empty.
     */
    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchNewActivity.this.finish();
            }
        });
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(WatchNewActivity.this, SetHelpActivity.class);
                String watch_help_url = ApplicationBase.getAppConfig().getWatch_help_url();
                if (StringUtils.isNotEmpty(watch_help_url)) {
                    intent.putExtra("url", watch_help_url);
                }
                startActivity(intent);
            }
        });
    }


    private void initView() {
        viewPager = findViewById(R.id.pager_find);
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_WATCH_EVENT);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_LiveMainListActivity);
        setContentView(R.layout.activity_watch_new);

        initTitle();
        // When UserManager.statusBarAdjusted is false, fitsSystemWindows and the tint are turned
        // off, and the spacer view's height becomes the status bar height if the tint manager
        // reports tint enabled, otherwise 0.
        if (!UserManager.statusBarAdjusted) {
            setRootViewFitsSystemWindows(false);
            getSystemBarTintManager().setStatusBarTintEnabled(false);
            final View statusBarTintView = findViewById(com.xinmei.android.R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
            layoutParams.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
            statusBarTintView.setLayoutParams(layoutParams);
        }

        // initTitle and initView come before setupTabs, which reads both titleView and viewPager.
        initView();
        setupTabs();
        registerBroadcast();
        // Page changes are only logged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLogs.logAssert("Ryan_", "position==" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters once and nulls the field, so a second call skips it and setupTabs sees the
        // activity as torn down.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds one fragment per type: name "myWatch" gives MyWatchFrament and any other name gives
     * WatchMeFrament, each with an empty bundle and a flag that is true only for page 0. Tab
     * titles come from each type's getTitle.
     */
    private class WatchPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public WatchPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType type) {
            Bundle bundle = new Bundle();

            Class clazz = null;
            if ("myWatch".equals(type.getName())) {
                clazz = MyWatchFrament.class;
            } else {
                clazz = WatchMeFrament.class;
            }
            return (BasePagerFragment) BasePagerFragment.newInstance(activity, clazz, bundle, position == 0 ? true : false);
        }

        @Override
        public CharSequence createTitle(int position, LiveRankingListType type) {
            return type.getTitle();
        }
    }
}
