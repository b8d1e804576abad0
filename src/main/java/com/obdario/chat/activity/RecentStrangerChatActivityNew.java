/*
 * Hosts the recent-chat screen as a tabbed ViewPager whose tabs come from a JSON tab list mapped
 * to RankingListType entries. onCreate sizes the status-bar placeholder, builds the pager,
 * indicator and title buttons, loads the tabs, then registers a receiver for new-friend and
 * new-message broadcasts. The current tab, 0 for messages and 1 for friends, decides which "new"
 * flag an incoming broadcast sets, and switching to a tab clears that tab's flag and refreshes the
 * indicator. The right button, visible only on the message tab, broadcasts a mark-read action.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.common.AppConfig;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentStrangerChatActivityNew extends BaseFragmentActivity implements View.OnClickListener {
    private TabPageIndicator tabIndicator;
    private RecentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Button rightButton;
    private Button leftButton;
    /**
     * 0-消息Tab，1-好友Tab
     */
    private int currentTab;
    /**
     * The tab name that marks the friends tab; it picks the fragment class and drives the button
     * and flag changes on page switch.
     */
    private final String friendTabName = "friend";

    private List<RankingListType> rankingTypes = new ArrayList<RankingListType>();
    private int selectedIndex = 0;

    /**
     * 获取标签数据
     */
    private void loadTabs() {
        // The tab list comes from a fixed JSON string holding one tab named "msg". JsonUtils turns
        // it into a JSONObject, and its "msglist" array is read next.
        JSONObject jResult = JsonUtils.decodeString("{\"msglist\":[{\"name\":\"msg\",\"title\":\"消息\"}]}", true);
        JSONArray jTabs = JsonUtils.getJsonArray(jResult, "msglist");
        if (jTabs != null) {
            // Gson maps each name/title object to a RankingListType. If the array is missing,
            // rankingTypes keeps its empty initial list and no tabs are set up.
            rankingTypes = new Gson().fromJson(jTabs.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }

        if (rankingTypes != null && rankingTypes.size() > 0) {
            pagerAdapter.setData(rankingTypes);
            // Attaching the same adapter again after setData makes the pager rebuild its pages
            // from the loaded tabs.
            viewPager.setAdapter(pagerAdapter);
            /** 设置滚动监听 */
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // A page whose tab name equals "friend" becomes tab 1 and clears the friend
                    // flag. Any other name becomes tab 0 and clears the message flag; the "msg"
                    // tab, for example, sets currentTab to 0.
                    if (rankingTypes != null && rankingTypes.get(i) != null) {
                        RankingListType rankingListType = rankingTypes.get(i);
                        if (rankingListType != null && StringUtils.isNotEmpty(rankingListType.getName())
                                && friendTabName.equals(rankingListType.getName())) {
                            rightButton.setVisibility(View.INVISIBLE);
                            currentTab = 1;
                            AppPrefs.putUserBoolean("msg.new.friend", false);
                            if (tabIndicator != null) {
                                tabIndicator.refresh();
                            }
                        } else {
                            currentTab = 0;
                            rightButton.setVisibility(View.VISIBLE);
                            AppPrefs.putUserBoolean("msg.new.msg", false);
                            if (tabIndicator != null) {
                                tabIndicator.refresh();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            tabIndicator.refresh();

        }
    }

    /** 按状态栏高度调整占位视图 */
    private void adjustStatusBarPadding() {
        View statusView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams statusParse = statusView.getLayoutParams();
        // Adds the status bar height to the placeholder only when tint is enabled; e.g. a 10 px
        // placeholder with a 60 px status bar grows to 70 px. Otherwise the placeholder keeps its
        // layout height.
        statusParse.height = statusParse.height + (getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0);
        statusView.setLayoutParams(statusParse);
    }

    /**
     * Moves the pager to index 1, hides the right button and clears the friend flag, null-checking
     * each view before use.
     */
    private void selectFriendTab() {
        if (rightButton != null)
            rightButton.setVisibility(View.INVISIBLE);
        currentTab = 1;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        AppPrefs.putUserBoolean("msg.new.friend", false);
        if (tabIndicator != null) {
            tabIndicator.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.obdario.R.id.button_left) {
            // 返回
            finish();
        } else if (id == com.obdario.R.id.button_right) {
            // Only sends the mark-read broadcast; nothing on this screen changes in response.
            sendBroadcast(new Intent(BroadcastActions.ACTION_MARK_READ));
        }
    }

    private void initView() {
        // 消息
        tabIndicator = (TabPageIndicator) findViewById(com.obdario.R.id.indicator_new_chat_msg);
        tabIndicator.setIndex(2);
        viewPager = (ViewPager) findViewById(com.obdario.R.id.pager_new_chat_msg);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new RecentPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Gives the indicator a RealVisibleOnPageChangeListener built on the adapter as its
        // page-change listener.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        rightButton = (Button) findViewById(com.obdario.R.id.button_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        leftButton = (Button) findViewById(com.obdario.R.id.button_left);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme depends on AppConfig.appStyle and is applied before setContentView, so the
        // inflated layout uses it.
        if (AppConfig.appStyle == 0) {
            setTheme(com.obdario.R.style.Theme_NewMessageListActivity);
        } else {
            setTheme(com.obdario.R.style.Theme_NearByNewListActivityMajia);
        }
        setContentView(com.obdario.R.layout.chat_stranger_recent_message_new_layout);
        setRootViewFitsSystemWindows(false);
        // Tint is switched off before adjustStatusBarPadding reads whether it is enabled.
        getSystemBarTintManager().setStatusBarTintEnabled(false);

        adjustStatusBarPadding();
        initView();
        // 加载标签栏
        loadTabs();

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(BroadcastActions.ACTION_NEW_FRIEND);
        intentfilter.addAction(BroadcastActions.ACTION_NEW_MSG);

        // Registered here and unregistered in onDestroy; the two actions drive the new-friend and
        // new-message flags.
        registerReceiver(messageReceiver, intentfilter);
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new-friend broadcast sets the friend flag only while the message tab is showing,
            // and a new-message broadcast sets the message flag only while the friend tab is
            // showing, so the open tab is never flagged.
            if (BroadcastActions.ACTION_NEW_FRIEND.equals(intent.getAction())) {
                // 新朋友
                if (currentTab == 0) {
                    AppPrefs.putUserBoolean("msg.new.friend", true);
                    if (tabIndicator != null) {
                        tabIndicator.refresh();
                    }
                }
            } else if (BroadcastActions.ACTION_NEW_MSG.equals(intent.getAction())) {
                // 新消息
                if (currentTab == 1) {
                    AppPrefs.putUserBoolean("msg.new.msg", true);
                    if (tabIndicator != null) {
                        tabIndicator.refresh();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            // Nulling the field makes the null check skip the unregister if this runs again.
            messageReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class RecentPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public RecentPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int i, RankingListType rankingListType) {
            Bundle bundle = new Bundle();
            Class cls;
            // A tab with sub-ranks gets a SubDynamicFragment carrying the whole tab object;
            // otherwise the name picks the fragment. The "msg" tab, for example, has no sub-ranks
            // and becomes a RecentStrangerMsgFragment with findTypeName "msg".
            List<RankingListType> subrankList = rankingListType.getSubrank();
            if (subrankList != null && !subrankList.isEmpty()) {
                bundle.putSerializable("key_dynamic_type", rankingListType);
                cls = SubDynamicFragment.class;
            } else {
                String findTypeName = rankingListType.getName();
                bundle.putString("findTypeName", findTypeName);
                cls = friendTabName.equals(findTypeName) ? RecentFriendFragment.class : RecentStrangerMsgFragment.class;
            }
            // The last argument is true only for the first page.
            return BasePagerFragment.createPage(activity, cls,
                    bundle, i == 0);
        }

        @Override
        public CharSequence createTitle(int i, RankingListType rankingListType) {
            // Tab titles come from each entry's title field.
            return rankingListType.getTitle();
        }
    }
}
