/*
 * Fragment version of the friends pager, with the tabs shown in the title bar and a right icon
 * that toggles the intimacy list's sort order. onCreateView builds the view once, running the
 * title setup first and then the pager setup. The pager setup creates a fixed list of four tabs
 * and, for family sharing or forward mode, loads and sorts recent conversations. The first tab is
 * recent contacts in those modes and intimacy otherwise. Counts reach the headers through
 * updateTabCount, which writes them only once all four have arrived and the app config enables the
 * feature.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.view.BaseFragment;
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
public class FriendsFragment extends BaseFragment {

    /**
     * Found in initTitleBar and bound to the pager in initView, so initTitleBar must run first.
     */
    private RensaVioTabLayout tabLayout;
    private ViewPager          viewPager;
    private FriendsFragmentPagerAdapter adapter;

    private CommonTitleView titleView;

    /**
     * Holds exactly four entries once loadTabs has run; updateTabCount's switch assumes this
     * order.
     */
    private List<FriendTabBean> tabs = new ArrayList<>();

    private String familyId = "";// 分享的家族id
    private boolean forwardMode = false; // 是否是转发消息模式

    private RecentMessageDao recentDao = null;
    /**
     * Filled only in the family-share and forward branches of initView and stays null otherwise.
     */
    public List<RecentMessage> recentMessages;

    /**
     * Each count starts at -1, meaning not yet reported; updateTabCount refreshes the headers only
     * when none of the four is -1.
     */
    private int intimacyCount = -1;//可能是TA们
    private int friendCount = -1;//我的好友
    private int focusCount = -1;//我关注的
    private int fansCount = -1;//关注我的

    /**
     * Appends without clearing, so it relies on onCreateView calling initView only once per
     * fragment instance. fromPage must be set through setFromPage before the view is created for
     * the recent_contacts branch to apply.
     */
    private void loadTabs() {
        if(FamilyShareActivity.class.getName().equals(fromPage) || forwardMode){//最近联系人
            tabs.add(new FriendTabBean("", "recent_contacts"));
        }else{
            tabs.add(new FriendTabBean("", "intimacy"));//可能是TA们
        }
        tabs.add(new FriendTabBean("", "friend"));//我的好友
        tabs.add(new FriendTabBean("", "focus"));//我关注的
        tabs.add(new FriendTabBean("", "fans"));//关注我的
    }

    /**
     * Collects the entries accepted by UserConstants.CheckNumberIsMishu and removes them in a
     * second loop, so the list is never changed while it is being iterated; recentMessages must be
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


    /**
     * Shows the title's tab strip at 36dp height, hides the back icon, and sets up the right icon
     * with 8dp padding on every side.
     */
    private void initTitleBar() {
        titleView = (CommonTitleView) rootView.findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        tabLayout = (RensaVioTabLayout) rootView.findViewById(com.obdario.R.id.mTabLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getTab_layout().getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(ApplicationBase.appContext, 36.0f);
        titleView.getTab_layout().setLayoutParams(layoutParams);
        // 设置回退按钮
        titleView.getIv_left().setVisibility(View.GONE);

        // 设置右侧按钮
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setPadding(DensityUtil.dip2px(ApplicationBase.appContext, 8.0f),
                DensityUtil.dip2px(ApplicationBase.appContext, 8.0f),
                DensityUtil.dip2px(ApplicationBase.appContext, 8.0f),
                DensityUtil.dip2px(ApplicationBase.appContext, 8.0f));
        // The icon reflects the stored intimacy_sort_type preference: 1, which is also the default
        // when unset, gets the ranking image, and any other value gets the recent image.
        if(AppPrefs.getUserInt("intimacy_sort_type", 1)
                == 1){
            titleView.getIv_right().setImageResource(com.obdario.R.drawable.my_close_icon_ranking);
        }else{
            titleView.getIv_right().setImageResource(com.obdario.R.drawable.my_close_icon_recent);
        }
        // Finds the intimacy tab's position and passes the icon view to that page's
        // toggleSortType, but only if the adapter has that position and its item there is an
        // IntimacyListFragment. In share or forward mode there is no intimacy tab, so the click
        // does nothing.
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < tabs.size(); i++) {
                    FriendTabBean tabBean = tabs.get(i);
                    if ("intimacy".equals(tabBean.getName())) {
                        if(adapter.getCount() > i
                                && adapter.getItem(i) instanceof IntimacyListFragment){
                            ((IntimacyListFragment)adapter.getItem(i)).toggleSortType(titleView.getIv_right());
                        }
                        break;
                    }
                }
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) rootView.findViewById(com.obdario.R.id.vp_friends);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Bounds-checked against tabs; the right icon shows only on the intimacy page.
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
        // Tabs come first because the offscreen limit and adapter data below use them.
        loadTabs();
        // Family sharing takes precedence over forward mode, and only forward mode adds the
        // current room's latest message.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {//最近联系人
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessages();
            if (ListUtils.isNotEmpty(recentMessages)) {// 去除秘书消息
                removeMishuMessages();
            }
            Collections.sort(recentMessages);
        } else if (forwardMode) {//消息转发
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessages();
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            String roomId = ApplicationBase.getCurrentRoomId();
            //如果当前在群聊聊天界面会有最新消息页面，添加到聊天列表转发列表里
            RecentMessage roomMsg = null;
            if (StringUtil.isNotEmpty((roomId))){
                roomMsg = recentDao.getLatestRoomMessage(roomId);
            }
            // The room message is added only when its own room id matches the current room id.
            if (roomMsg != null && com.obdario.common.util.StringUtils.isNotEmpty(roomMsg.getRoomID()) &&
                    roomMsg.getRoomID().equals(roomId)){
                recentMessages.add(roomMsg);
            }
            // Sorted in RecentMessage's natural order, after removal and the optional room
            // message.
            Collections.sort(recentMessages);
        }
        // A limit equal to the tab count keeps all four pages alive once created.
        viewPager.setOffscreenPageLimit(tabs.size());
        // No starting tab is chosen here, so the pager opens on page 0.
        adapter = new FriendsFragmentPagerAdapter(getActivity());
        adapter.setData(tabs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Stores the shared family id, which is read back only through getFamilyId.
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Must be called before onCreateView to decide which first tab loadTabs creates and whether
     * recent messages are loaded.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
    private String fromPage;// 来源页
    /**
     * 获取分享的家族id
     */
    public String getFamilyId() {
        return familyId;
    }
    /**
     * 获取跳转页面标记
     */
    public String getFromPage() {
        return fromPage;
    }

    private void initData() {

    }

    /**
     * Cached across view recreation so the title, pager and tabs are built only once.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is detached from its previous parent first, since a View
        // can have only one parent and adding it while still attached throws
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_friends, container, false);
            // Title setup must come before initView, which binds the tab layout found during title
            // setup.
            initTitleBar();
            initView();
            initData();
        }
        return rootView;
    }

    public boolean isForwardMode() {
        return forwardMode;
    }


    /**
     * Same name-to-fragment mapping as the activity's adapter: names without their own class, such
     * as focus and fans, go to FocusFansListFragment with the name in the "name" argument. The
     * final flag is true only for position 0.
     */
    private class FriendsFragmentPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public FriendsFragmentPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, FriendTabBean friendTabBean) {
            Bundle bundle = new Bundle();
            Class fragmentClass;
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

            return BasePagerFragment.newInstance(activity, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, FriendTabBean friendTabBean) {
            return friendTabBean.getTitle();
        }
    }

    /**
     * Records the count reported for one tab name and, once all four are known, writes the
     * positive counts into the tab headers by position. Nothing is recorded when the app config is
     * missing or its show_friend_tab_number is not "1". An unknown name changes no count but can
     * still trigger a refresh, and passing -1 blocks refreshes until that tab reports again.
     */
    public void updateTabCount(String name, int unReadCnt) {
        if(null == ApplicationBase.getAppConfig() ||
                !"1".equals(ApplicationBase.getAppConfig().getShow_friend_tab_number())){
            return;
        }

        if("intimacy".equals(name)){
            intimacyCount = unReadCnt;
        }else if("friend".equals(name)){
            friendCount = unReadCnt;
        }else if("focus".equals(name)){
            focusCount = unReadCnt;
        }else if("fans".equals(name)){
            fansCount = unReadCnt;
        }
        // 四个 tab 的数量都已返回后才刷新
        if(intimacyCount == -1
                || friendCount == -1
                || focusCount == -1
                || fansCount == -1){
            return;
        }
        // Header positions follow loadTabs' order: 0 intimacy or recent contacts, 1 friend, 2
        // focus, 3 fans; any position past 3 is left alone.
        int CN = tabLayout.getTabCount();
        for (int i = 0; i < CN; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(null == tab){
                continue;
            }

            switch (i) {
                case 0:
                    // In share or forward mode position 0 is the recent contacts tab, so
                    // intimacyCount is never shown there.
                    if(FamilyShareActivity.class.getName().equals(fromPage) || forwardMode){//最近联系人
                        tab.setText("");
                    }else{
                        // A positive count replaces the header text, for example 12 becomes "12";
                        // a count of zero or less is not shown as a number.
                        if(intimacyCount > 0 ){
                            tab.setText("" + intimacyCount);
                        }else{
                            tab.setText("");
                        }
                    }

                    break;
                case 1:
                    // Each later call, once all four counts are known, rewrites every header
                    // immediately, because the counts stay at or above zero.
                    if(friendCount > 0 ){
                        tab.setText("" + friendCount);
                    }else{
                        tab.setText("");
                    }
                    break;
                case 2:
                    if(focusCount > 0 ){
                        tab.setText("" + focusCount);
                    }else{
                        tab.setText("");
                    }
                    break;
                case 3:
                    if(fansCount > 0 ){
                        tab.setText("" + fansCount);
                    }else{
                        tab.setText("");
                    }
                    break;
            }
        }
    }
}
