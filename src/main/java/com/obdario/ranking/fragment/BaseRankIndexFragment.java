/*
 * Hosts a ViewPager with one tab per sub-ranking of a parent ranking, read from the arguments
 * together with the parent type and an optional child tab name to open first. onCreateView builds
 * the tab items, picking selectedIndex from the matching name, then wires tab clicks to pager
 * pages and page changes back to tabs so both stay in step. Each page fragment is built by
 * TabPagerAdapter with the child name and the parent type, and its class depends on the parent
 * type. When the fragment becomes visible with a non-empty type, it posts a "rank_004" event
 * carrying that type.
 */
package com.obdario.ranking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 榜单分类页，每个子榜单对应一个标签页
 */
@EventMarker
public class BaseRankIndexFragment extends BasePagerFragment {

    /* 视图 */
    private ViewPager viewPager;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private TabPagerAdapter pagerAdapter;
    private TabSelectLayout tabSelectLayout;
    /**
     * Starts at 0; createTabItems sets it to the last index whose name equals childTabName.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#99FFFFFF");

    private String type;
    private String childTabName;
    /**
     * Sub-rankings from the "KEY_DATA" argument; replaced by an empty list when null or empty.
     */
    private List<RankingListType> rankTypes;


    /**
     * Must run after viewPager is bound, since it registers a page listener on it; tab clicks move
     * the pager and page changes move the tab strip.
     */
    private void initViewTabLayout(View rootView) {
        tabSelectLayout = (TabSelectLayout) rootView.findViewById(R.id.selectLayout);
        tabSelectLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        tabSelectLayout.setTabSelectedListener(new TabSelectLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItemView customTabItemView1) {

            }

            @Override
            public void onTabClicked(CustomTabItemView customTabItemView1, int index) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onTabReselected(CustomTabItemView customTabItemView1) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(TAG, "POSITION:" + position);
                tabSelectLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example: with childTabName "week" matching the entry at index 2, selectedIndex becomes 2;
     * with no match it keeps its previous value.
     */
    private List<CustomTabItem> createTabItems() {
        if (CollectionUtils.isEmpty(rankTypes)) {
            rankTypes = new ArrayList<>();
        }
        List<CustomTabItem> items = new ArrayList<>();
        for (int i = 0; i < rankTypes.size(); i++) {
            CustomTabItem item = new CustomTabItem(rankTypes.get(i).getTitle());
            item.setName(rankTypes.get(i).getName());
            if (TextUtils.equals(childTabName, rankTypes.get(i).getName())) {
                selectedIndex = i;
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            childTabName = getArguments().getString("KEY_TAB_NAME_OF_CHILD");
            RankingListType rankingListType = (RankingListType) getArguments().getSerializable("KEY_DATA");
            if (rankingListType != null) {
                rankTypes = rankingListType.getSubrank();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached; a later call only detaches it from its old parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.rank_fragment_base_rank_index, container, false);
            viewPager = (ViewPager) mRootView.findViewById(com.rensavio.im.R.id.viewPager);
            initViewTabLayout(mRootView);
            // initViewTabLayout must come first because setupTabs uses tabSelectLayout.
            setupTabs(createTabItems());
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only events with code "rank_003" are handled, and their data is cast to
        // RankTypeMessageBean.
        if ("rank_003".equals(event.getCode())) {
            RankTypeMessageBean data = (RankTypeMessageBean) event.getData();
            Logger.d(TAG, "刷新图片", "type:" + type);
            type.equals(data.parentType);
        }
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser, boolean forceRefresh) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "刷新图片", "setUserVisibleHint type:" + type + ",isVisibleToUser:" + isVisibleToUser);
        // The event is posted only when becoming visible and only with a non-empty type.
        if (isVisibleToUser) {
            if (StringUtils.isNotEmpty(type)) {
                EventPoster.getInstance().sendEvent(new EventMessage<Object>("rank_004", type));
            }
        }
    }

    private void setupTabs(List<CustomTabItem> tabItems) {
        // With no tabs no adapter is set, so the pager stays empty.
        if (CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        // The child fragment manager makes the pages owned by this fragment.
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setData(tabItems);
        viewPager.setAdapter(pagerAdapter);

        tabSelectLayout.setTabs(tabItems, selectedIndex);
        // Tab strip and pager both start at selectedIndex.
        viewPager.setCurrentItem(selectedIndex);
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        public TabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int position, CustomTabItem item) {
            Bundle bundle = new Bundle();

            bundle.putString("KEY_TYPE", item.getName());
            bundle.putString("KEY_PARENT_TYPE", type);
            RankingListType rankingListType = new RankingListType(item.getName(), "");
            rankingListType.setParentName(type);
            bundle.putSerializable("KEY_RANK", rankingListType);

            Class pageClz = RankNormalFragment.class;
            if ("family_list".equals(type)) {
                pageClz = RankFamilyFragment.class;
            } else if ("love_new".equals(type)) {
                pageClz = RankLoveFragment.class;
            }
            return BasePagerFragment.newInstance(activity, pageClz, bundle, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, CustomTabItem item) {
            // The tab title is the display title, while the name is used as the child type.
            return item.getTitle();
        }
    }
}
