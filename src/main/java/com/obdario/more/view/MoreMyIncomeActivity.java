/*
 * Hosts a tabbed pager under a CommonTitleView. The income fragment is always the first page, and
 * a help fragment for the guild is added as a second page only when the user has a guild name.
 * initView fills the parallel fragments and titles lists and attaches them to the pager. It then
 * links the tab layout, and setupTabs replaces each tab with a styled CustomTabItem. The
 * right-hand title text opens the point list help page and is visible only while the income tab is
 * selected.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.more.adapter.BasePagerAdapter;
import com.obdario.more.view.fragment.MoreMyIncomeFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :  我的收益Activity
 */
public class MoreMyIncomeActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    private ViewPager viewPager;
    private BasePagerAdapter pagerAdapter;

    /**
     * fragments and titles are index-aligned, and setupTabs reads titles by tab position, so both
     * lists must grow together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private static final String INCOME_TAB_TITLE = "我的收益";
    private static final String GUILD_TAB_TITLE = "我的公会";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_myincome_activity);
        // initTitle must run first because initView and setupTabs both use titleView.
        initTitle();
        initView();
    }

    private void setupTabs() {
        // Runs after setupWithViewPager, so the tab count equals the number of pages, which is one
        // or two here.
        for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tabItem = titleView.getTab_layout().getTabAt(i);
            CustomTabItem customTabItem = new CustomTabItem(this);
            // Horizontal padding of 10dp on each side is converted to pixels through the
            // application context.
            customTabItem.getTv_title().setPadding(DensityUtil.dip2px(ApplicationBase.appContext, 10), 0, DensityUtil.dip2px(ApplicationBase.appContext, 10), 0);
            customTabItem.getTv_title().setText(titles.get(i));
            tabItem.setCustomView(customTabItem);
            // Tab 0 starts in the selected style because the pager opens on the first page.
            if (i == 0) {
                CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.black, true);
            } else {
                CommonUtil.setTabItemStyle((CustomTabItem) tabItem.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
            }
        }

        titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
                    CommonUtil.setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.black, true);
                }
                // The tab's text is matched as a string against the income title; any other tab
                // hides the right-hand button.
                if (INCOME_TAB_TITLE.equals(tab.getText())) {
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                } else {
                    titleView.getTv_right().setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
                    CommonUtil.setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("清单");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only on page 0; a tap while another page is current does
                // nothing.
                if (viewPager.getCurrentItem() == 0) {
                    Intent intent = new Intent(MoreMyIncomeActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "PointList");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleView.getTab_layout().setGradientColor(new int[]{getResources().getColor(R.color.color_1), getResources().getColor(R.color.color_2)});
        viewPager = findViewById(com.xinmei.android.R.id.viewpager);

        MoreMyIncomeFragment moreMyIncomeFragment = new MoreMyIncomeFragment();
        fragments.add(moreMyIncomeFragment);

        titles.add(INCOME_TAB_TITLE);

        // 公会fragment
        if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getGuildname())) {
            Bundle bundle = new Bundle();
            // SetHelpFragment receives "guild" under the helpName key, the same key under which
            // the help activity receives "PointList".
            bundle.putString("helpName", "guild");
            fragments.add(Fragment.instantiate(this, SetHelpFragment.class.getName(), bundle));
            titles.add(GUILD_TAB_TITLE);
        } else {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }

        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Linking the tab layout to the pager creates the tabs that setupTabs restyles next.
        titleView.getTab_layout().setupWithViewPager(viewPager);

        setupTabs();
    }

    @Override
    public void onClick(View v) {
        // Routes the same two ids as the listeners set in initTitle: the left icon closes the
        // screen, and the right text opens the point list while on page 0.
        switch (v.getId()) {
            case com.rensavio.im.R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                if (viewPager.getCurrentItem() == 0) {
                    Intent intent = new Intent(this, SetHelpActivity.class);
                    intent.putExtra("helpName", "PointList");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
