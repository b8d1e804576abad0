/*
 * Shows the user's social lists as swipeable pages, one page per tab, under a title bar with a
 * back button. onCreate reads the launch extras first. initView then loads the tab list from user
 * preferences, falling back to four built-in tabs. For family sharing or message forwarding it
 * also loads and sorts recent conversations, then builds the pager adapter and picks the starting
 * page. The inner adapter maps each tab name to a fragment class, and the share or forward data
 * stays on the activity, exposed through getters and the public recentMessages list.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.dorrerel.tools.SharePreferenceHelp;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的好友
 */
public class FriendsActivity extends BaseActivity {

    private RensaVioTabLayout    tabLayout;
    private ViewPager          pager;
    private FriendsActivityPagerAdapter pagerAdapter;

    private CommonTitleView titleView;
    /**
     * Compared against FamilyShareActivity's class name to detect a family-share launch.
     */
    private String fromPage;// 来源页
    private Gson           gson    = new Gson();
    /**
     * Ordered tab list whose indices are the pager positions used by selectTabByName and
     * onPageSelected, so it must be filled before the adapter receives it.
     */
    private List<FriendTabBean> tabs = new ArrayList<>();

    private String familyId = "";// 分享的家族id
    private String shareBody;// 分享的 body 内容
    private boolean forwardMode = false; // 是否是转发消息模式

    private RecentMessageDao recentDao = null;
    /**
     * Filled only in the family-share and forward branches of initView and stays null otherwise.
     */
    public List<RecentMessage> recentMessages;
    private ChatMessage sendMsgData;// 转发的消息体
    /**
     * Tab name from the "name" extra; initTabSelection uses it only when there are no recent
     * messages.
     */
    private String tabName;

    /**
     * Replaces tabs with the JSON list stored under the user preference friend_tabs, but only when
     * the stored text is non-empty and parses to a non-null list.
     */
    private void loadTabs() {
        String tabStr = AppPrefs.getUserString("friend_tabs", "");
        if (!TextUtils.isEmpty(tabStr)) {
            List<FriendTabBean> tmps = (List<FriendTabBean>) new JsonParser().fromJson(tabStr, new TypeToken<List<FriendTabBean>>() {
            }.getType());
            if (null != tmps) {
                tabs.clear();
                tabs.addAll(tmps);
            }
        }

        // Built-in tabs are used when nothing usable was stored, including a stored empty array,
        // since that clears tabs and leaves them empty; this default set has no recent_contacts
        // tab.
        if (ListUtils.isEmpty(tabs)) {
            tabs.add(new FriendTabBean("", "intimacy"));//可能是TA们
            tabs.add(new FriendTabBean("", "friend"));//我的好友
            tabs.add(new FriendTabBean("", "focus"));//我关注的
            tabs.add(new FriendTabBean("", "fans"));//关注我的
        }
    }

    /**
     * Drops every entry whose user id UserConstants.CheckNumberIsMishu accepts. Matches are
     * gathered first and removed in a second loop, because removing from the list inside its own
     * for-each loop would throw ConcurrentModificationException. Requires recentMessages to be
     * non-null.
     */
    private void removeMishuMessages() {
        List<RecentMessage> mishuLists = new ArrayList<>();
        for (RecentMessage messageTemp : recentMessages) {
            if (UserConstants.CheckNumberIsMishu(messageTemp.getUserid())) {
                mishuLists.add(messageTemp);
            }
        }
        for (RecentMessage msg : mishuLists) {
            recentMessages.remove(msg);
        }
    }

    private void initData() {
    }

    /**
     * 按性别切换到默认 tab
     */
    private void selectGenderTab() {
        // Gender "1" opens the focus tab and "2" the fans tab; any other value leaves the pager
        // where it is, normally on page 0.
        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
            selectTabByName("focus");//切换到我关注的
        } else if ("2".equals(ApplicationBase.getUserInfo().getGender())) {
            selectTabByName("fans");//切换到关注我的
        }
    }

    /**
     * Picks the starting page in priority order: recent_contacts when recent messages exist, else
     * the tab named by the launch extra, else the gender default. Each step goes through
     * selectTabByName, so a name missing from tabs leaves the pager unchanged.
     */
    private void initTabSelection() {
        if (ListUtils.isNotEmpty(recentMessages)) { // 有聊天列表
            selectTabByName("recent_contacts");//切换到最近联系人
        } else {
            if (!TextUtils.isEmpty(tabName)) {
                selectTabByName(tabName);
            } else {
                selectGenderTab();
            }
        }
    }

    /**
     * Shows the title text and a left icon whose click closes the activity.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");

        // 设置回退按钮
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        pager = (ViewPager) findViewById(com.obdario.R.id.vp_friends);
        tabLayout = (RensaVioTabLayout) findViewById(com.obdario.R.id.mTabLayout);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check keeps a position past the end of tabs from being indexed; only
                // the intimacy page shows the title's right icon.
                if(tabs.size() > position){
                    if("intimacy".equals(tabs.get(position).getName())){
                        titleView.getIv_right().setVisibility(View.VISIBLE);
                    }else{
                        titleView.getIv_right().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs must be loaded before the offscreen limit and the adapter data below are set from
        // them.
        loadTabs();
        // Family sharing is checked before forward mode, as in onCreate, so a share launch never
        // adds the current room's message.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            // Recent conversations come from the DAO instance for the user id stored in shared
            // preferences.
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessages();
            if (ListUtils.isNotEmpty(recentMessages)) {// 去除秘书消息
                removeMishuMessages();
            }
            // Sorted in RecentMessage's natural order after the mishu entries are removed.
            Collections.sort(recentMessages);
        } else if (forwardMode) {//消息转发
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessages();
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            // When a room id is current and the DAO's latest message for it carries that same room
            // id, that message joins the forward targets before sorting.
            String roomId = ApplicationBase.getCurrentRoomId();
            //如果当前在群聊聊天界面会有最新消息页面，添加到聊天列表转发列表里
            RecentMessage roomMsg = null;
            if (StringUtil.isNotEmpty((roomId))){
                roomMsg = recentDao.getLatestRoomMessage(roomId);
            }
            if (roomMsg != null && com.obdario.common.util.StringUtils.isNotEmpty(roomMsg.getRoomID()) &&
                    roomMsg.getRoomID().equals(roomId)){
                recentMessages.add(roomMsg);
            }
            Collections.sort(recentMessages);
        }
        // An offscreen limit equal to the tab count keeps every created page alive; with four tabs
        // the limit 4 covers the at most three neighbours of any page.
        pager.setOffscreenPageLimit(tabs.size());
        pagerAdapter = new FriendsActivityPagerAdapter(this);
        pagerAdapter.setData(tabs);
        pager.setAdapter(pagerAdapter);
        // Binds the tab headers to the adapter's titles, so it must follow setAdapter.
        tabLayout.setupWithViewPager(pager);
        // Runs last because selectTabByName calls setCurrentItem, which needs the adapter in
        // place.
        initTabSelection();
    }


    /**
     * Moves the pager to the first tab whose name equals the argument, after passing it through
     * StringUtils.nullToEmpty; with no match the current page stays.
     */
    private void selectTabByName(String tabName) {
        for (int i = 0; i < tabs.size(); i++) {
            FriendTabBean tabBean = tabs.get(i);
            if (com.obdario.common.util.StringUtils.nullToEmpty(tabName).equals(tabBean.getName())) {
                pager.setCurrentItem(i);
                break;
            }
        }

    }

    /**
     * 获取分享的家族id
     */
    public String getFamilyId() {
        return familyId;
    }

    /**
     * 获取转发的消息体
     */
    public ChatMessage getSendMsgData() {
        return sendMsgData;
    }

    /**
     * 获取跳转页面标记
     */
    public String getFromPage() {
        return fromPage;
    }

    /**
     * Share body from the shareBody extra, read only on a family-share launch.
     */
    public String getShareBody() {
        return shareBody;
    }

    public boolean isForwardMode() {
        return forwardMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_friends);
        // All extras are read before initView, whose branches depend on fromPage and forwardMode.
        tabName = getIntent().getStringExtra("name");// 定位到好友的那个tab
        fromPage = getIntent().getStringExtra("fromPage");
        forwardMode = getIntent().getBooleanExtra("MODE_FORWARD", false);
        // Share data is read only for a family-share launch, and the forwarded message only when
        // that check fails and forward mode is on.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            shareBody = getIntent().getStringExtra("shareBody");
            familyId = getIntent().getStringExtra("familyId");
        } else if (forwardMode) {//消息转发
            sendMsgData = (ChatMessage) getIntent().getSerializableExtra("SEND_MSG_DATA");
        }

        // The title must exist before initView, whose page listener toggles the title's right
        // icon.
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setShareBody(String shareBody) {
        this.shareBody = shareBody;
    }

    /**
     * Builds one pager fragment per FriendTabBean through BaseFragmentPagerAdapter.
     */
    private class FriendsActivityPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public FriendsActivityPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, FriendTabBean friendTabBean) {
            Bundle bundle = new Bundle();
            Class fragmentClass;
            // friend, recent_contacts and intimacy each get their own fragment class; every other
            // name, including focus and fans, falls to FocusFansListFragment, and each fragment
            // receives its tab name under the key "name".
            if ("friend".equals(friendTabBean.getName())) {
                fragmentClass = FriendListFragment.class;
            } else if ("recent_contacts".equals(friendTabBean.getName())) {//最近联系人
                fragmentClass = RecentContactsFragment.class;
            }else if ("intimacy".equals(friendTabBean.getName())) {
                //可能是TA们
                fragmentClass = IntimacyListFragment.class;
            }else {
                fragmentClass = FocusFansListFragment.class;
            }

            bundle.putString("name", friendTabBean.getName());

            // The final flag is true only for the page at position 0.
            return BasePagerFragment.newInstance(activity, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, FriendTabBean friendTabBean) {
            // Header text is the bean's title.
            return friendTabBean.getTitle();
        }
    }
}
