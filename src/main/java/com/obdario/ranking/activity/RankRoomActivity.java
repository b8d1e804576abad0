/*
 * Builds a single-room ranking screen: it reads a room id and a tab list from the launching
 * intent, backs the tabs with a ViewPager of ranking fragments, and restyles the title bar, status
 * bar and tab text as a scroll offset arrives through EventBus. onCreate has to find the views and
 * run initTabLayout before setupViewPager, because setupViewPager and setupTabs dereference
 * tabLayout and viewPager. The two tab text colour fields are shared state. onMessageEvent swaps
 * them between a light and a dark set, and styleTab, updateTabTextColors and the tab listener read
 * them at call time, so later selections follow the current theme.
 */
package com.obdario.ranking.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.core.base.SdkApp;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.DensityUtil;
import com.obdario.ranking.fragment.BaseRankFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.xinmei.android.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单页房间类型
 */
@Route(path = "/app/RankRoomActivity")
@EventMarker
public class RankRoomActivity extends BaseRankActivity {

    private LinearLayout returnLayout;
    private LinearLayout helpLayout;
    private ImageView returnIcon;
    private ImageView helpIcon;
    private RelativeLayout titleBarLayout;
    private View statusBarView;
    /**
     * Read from the intent in onCreate before the pager is built, and copied into every page
     * fragment's arguments; null when the launching intent carries no such extra.
     */
    private String roomId;

    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private RankTabPagerAdapter pagerAdapter;
    /**
     * Built once and kept in a field, so repeated setupTabs calls hand the TabLayout the same
     * listener instance.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * White text for the expanded, transparent title bar; onMessageEvent changes both colours to
     * dark gray once the bar turns opaque white.
     */
    private int selectedTextColor      = Color.parseColor("#ffffff");
    private int unselectedTextColor    = Color.parseColor("#99FFFFFF");

    /**
     * Gives the tab strip a transparent background and ripple with a white indicator; must run
     * before setupViewPager, which calls into tabLayout.
     */
    private void initTabLayout(){
             tabLayout = findViewById(R.id.rensavioTabLayout);
             tabLayout.setBackgroundColor(getResources().getColor(com.obdario.R.color.common_transparent));
             tabLayout.setSelectedTabIndicator(com.obdario.R.drawable.common_tablayout_indicator);
             tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.obdario.R.color.common_white));
             tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(com.obdario.R.color.common_transparent)));
         }

    /**
     * Recolours every custom tab after the colour fields change. The selected state comes from
     * isItemSelected, which styleTab records through setSelect, so size and weight stay as they
     * are and only the colour is redone. Tabs whose view is not a CustomTabItemView are skipped.
     */
    private void updateTabTextColors() {
        for(int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab= tabLayout.getTabAt(i);
            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView itemView = (CustomTabItemView) tab.getCustomView();
                // 根据选中状态更新文字颜色
                if (itemView.isItemSelected()) {
                    itemView.getTv_title().setTextColor(selectedTextColor);
                } else {
                    itemView.getTv_title().setTextColor(unselectedTextColor);
                }
            }
        }
    }

    private void setupTabs(List<CustomTabItem> tabList) {
        // 检查列表是否只有一个 Tab
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SdkApp.context,  68),DensityUtils.dp2px(SdkApp.context,  40));
        // With exactly one tab, the selection indicator is hidden by setting its height to 0.
        if (CollectionUtils.isNotEmpty(tabList) && tabList.size()==1) {
            tabLayout.setSelectedTabIndicatorHeight(0);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        // Walks the tabs that setupWithViewPager already created from the adapter titles. Each
        // position that has an entry in tabList gets a fresh CustomTabItemView with that title.
        // Tab 0 is styled as selected to match the pager's starting page, and all others are
        // styled as unselected.
        for (int tabPosition=0;tabPosition<tabLayout.getTabCount();tabPosition++) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if(tabList.size()>tabPosition) {
                CustomTabItemView tabItemView = new CustomTabItemView(this);
                tabItemView.getTv_title().setText(tabList.get(tabPosition).getTitle());
                tab.setCustomView(tabItemView);
            }
            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView itemView = (CustomTabItemView) tab.getCustomView();
                // 默认选中第一个
                if (tabPosition == 0) {
                    styleTab(itemView, selectedTextColor, true);
                } else {
                    styleTab(itemView, unselectedTextColor, false);
                }
            }
        }
        // The listener only restyles tabs whose custom view is a CustomTabItemView; reselecting a
        // tab does nothing.
        if(tabSelectedListener==null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // 选中状态样式
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView= (CustomTabItemView) tab .getCustomView();
                        styleTab(itemView, selectedTextColor, true);
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // 未选中状态样式
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tab.getCustomView();
                        styleTab(itemView, unselectedTextColor, false);
                    }
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }


    /**
     * Order matters: the adapter is set first so setupWithViewPager can build the tabs from
     * createTitle, and setupTabs runs last so its custom views replace those default tabs. Passing
     * false means the tabs are not rebuilt automatically when the adapter's data changes.
     */
    private void setupViewPager(List<CustomTabItem> tabList) {
        pagerAdapter = new RankTabPagerAdapter(this);
        pagerAdapter.setData(tabList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager,false);
        setupTabs(tabList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during the base class's onCreate sees
        // false.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);

        setContentView(com.obdario.R.layout.ms_activity_rank_index);
        // With the root no longer fitting system windows, content draws under the status bar. The
        // spacer below is enlarged by the status bar height so the title bar still starts beneath
        // it.
        setRootViewFitsSystemWindows(false);
        ActivityTracker.StatusBarHelper.setup(this);

        roomId = getIntent().getStringExtra("KEY_ROOM_ID");
        statusBarView = findViewById(R.id.statusBarTintView);
        titleBarLayout = findViewById(com.obdario.R.id.layoutTitleBar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height += DensityUtil.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        returnLayout = findViewById(com.obdario.R.id.layoutReturn);
        returnIcon = findViewById(com.obdario.R.id.ivReturn);
        helpIcon = findViewById(com.obdario.R.id.ivHelp);
        helpLayout = findViewById(com.obdario.R.id.layoutHelp);
        viewPager = findViewById(com.rensavio.im.R.id.viewPager);
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        initTabLayout();
        // Unchecked cast of the serializable tab list passed with the intent; it feeds both the
        // adapter's pages and the custom tab titles.
        setupViewPager((List<CustomTabItem>) getIntent().getSerializableExtra("KEY_TABS"));
    }

    /**
     * Only EVENT_CODE_0034 is handled, and its payload is taken as an Integer scroll offset. The
     * absolute offset falls into one of three bands: 0 shows a transparent bar with white icons
     * and text; 1 to 50 fades the bar's white background in; above 50 shows an opaque white bar
     * with black icons and dark gray tab text. The middle band changes only the bar alpha and the
     * icons, so tab colours and the status bar keep whatever the last end state set.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        String eventCode = message.getCode();
        switch (eventCode) {
            case "EVENT_CODE_0034":
                int move = (Integer) message.getData();
                if (Math.abs(move) <= 0) {// 完全展开状态
                    titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    returnIcon.setImageResource(com.obdario.R.drawable.ms_selector_return_icon_white_small);
                    helpIcon.setImageResource(com.obdario.R.drawable.ms_selector_help_white);
                    selectedTextColor = Color.parseColor("#ffffff");
                    unselectedTextColor = Color.parseColor("#99FFFFFF");
                    updateTabTextColors();
                    // From API 23 on, the light status bar flag is set along with layout
                    // fullscreen. On older versions, where that flag is not available, the spacer
                    // is painted black instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(getResources().getColor(com.obdario.R.color.common_transparent));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(com.obdario.R.color.black);
                    }

                } else if (Math.abs(move) <= 50) {//中间状态
                    // The offset maps linearly onto alpha, for example move = -25 gives scale 0.5
                    // and alpha (int) 127.5 = 127, while move = 50 gives 255.
                    float scale = Math.abs(move) / 50f;
                    int alpha = (int) (255 * scale);
                    titleBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    returnIcon.setImageResource(com.obdario.R.drawable.ms_selector_return_icon_white_small);
                    helpIcon.setImageResource(com.obdario.R.drawable.ms_selector_help_white);
                } else {              //折叠状态
                    titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    returnIcon.setImageResource(com.obdario.R.drawable.ms_selector_return_icon_black_small);
                    helpIcon.setImageResource(com.obdario.R.drawable.ms_selector_help_black);
                    selectedTextColor = Color.parseColor("#ff333333");
                    unselectedTextColor = Color.parseColor("#ff333333");
                    updateTabTextColors();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(com.obdario.R.color.black);
                    }
                }
                break;
        }
    }

    /**
     * Applies the full look of a tab. Selected tabs get 20dp bold text and unselected tabs get
     * 15dp normal text, both without font padding. setSelect stores the state that
     * updateTabTextColors later reads.
     */
    private void styleTab(CustomTabItemView itemView,int textColor,boolean selected) {
        itemView.getTv_title().setTextColor(textColor);
        itemView.setSelect(selected);
        if(selected) {
            itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            itemView.getTv_title().setTypeface(Typeface.defaultFromStyle (Typeface.BOLD));
            itemView.getTv_title().setIncludeFontPadding(false);
        }else {
            itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            itemView.getTv_title().setIncludeFontPadding(false);
            itemView.getTv_title().setTypeface(Typeface.defaultFromStyle (Typeface.NORMAL));
        }
    }

    // ViewPager 适配器
    private class RankTabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        /**
         * Builds one ranking fragment per CustomTabItem and supplies the tab titles.
         */
        public RankTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Each page is a BaseRankFragment whose arguments carry the item name as KEY_TYPE and the
         * activity's roomId. The final flag is true only for position 0.
         */
        @Override
        public Fragment createFragment(int position, CustomTabItem item) {
            // 设置 Fragment 参数
            Bundle arguments = new Bundle();
            arguments.putString("KEY_TYPE", item.getName());
            arguments.putString("KEY_ROOM_ID",roomId);
            return BasePagerFragment.newInstance(activity,
                    BaseRankFragment.class,
                    arguments,
                    position == 0);
        }

        /**
         * These titles are what setupWithViewPager writes into the default tabs before setupTabs
         * replaces them.
         */
        @Override
        public CharSequence createTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }
    }

}
