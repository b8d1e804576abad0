/*
 * Shows two tabs of family applications, join and quit, with a bottom bar for select-all, accept
 * and ignore. initView loads two per-user pending counters from AppPrefs. It clears the join
 * counter at once and clears the quit counter the first time the quit tab is selected. Each clear
 * sends its own broadcast followed by APPLY_NUM_CHANGED. The bottom-bar buttons do not touch the
 * pages directly; they post EventPoster messages for subscribers. Callers keep the select-all icon
 * in step through setSelectAllEnabled and setSelectAll.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.family.fragment.ApplyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyListActivity extends BaseFamilyActiivty implements View.OnClickListener {
    private TextView newRedDot;
    /**
     * Selection state shared by onClick, setSelectAll and setSelectAllEnabled, which all read it
     * to choose the icon drawable.
     */
    public boolean selectAll = false;
    private RelativeLayout bottomLayout;
    private ImageView selectAllView;
    private TextView acceptView;
    private TextView ignoreView;
    private CommonTitleView titleView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ApplyPagerAdapter pagerAdapter;
    private List<RankingListType> rankingTypes;
    /**
     * Mirrors the preference stored under the key "<userid>_joinFamilyNum". For example, user 42
     * reads "42_joinFamilyNum".
     */
    private int joinFamilyNum;
    private int quitFamilyNum;

    /**
     * Acts only when the count is positive, so opening the screen with nothing pending writes
     * nothing and sends no broadcast. When it acts, it zeroes the preference and the field, then
     * sends JOIN_FAMILY_NUM_CLEARED and APPLY_NUM_CHANGED.
     */
    private void clearJoinFamilyNum() {
        if (joinFamilyNum > 0) {
            //清楚本地存储
            AppPrefs.putUserInt(ApplicationBase.userInfo.getUserid() + "_joinFamilyNum", 0);
            joinFamilyNum = 0;
            Intent intentMessage = new Intent(BroadcastActions.JOIN_FAMILY_NUM_CLEARED);
            ApplicationBase.appContext.sendBroadcast(intentMessage);
            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.APPLY_NUM_CHANGED));
        }
    }

    /**
     * Shows the pending quit count; 0 or less hides the badge.
     */
    private void updateQuitFamilyBadge() {
        if (quitFamilyNum > 0) {
            newRedDot.setVisibility(View.VISIBLE);
            newRedDot.setText(quitFamilyNum + "");
        } else {
            newRedDot.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("申请审核");

        //返回
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        // Both counters must be loaded before clearJoinFamilyNum and updateQuitFamilyBadge run
        // below, because those methods decide from these fields.
        joinFamilyNum = AppPrefs.getUserInt(ApplicationBase.userInfo.getUserid() + "_joinFamilyNum", 0);
        quitFamilyNum = AppPrefs.getUserInt(ApplicationBase.userInfo.getUserid() + "_quitFamilyNum", 0);

        bottomLayout = findViewById(com.obdario.R.id.rl_bottom);
        acceptView = findViewById(com.obdario.R.id.tv_accept);
        acceptView.setOnClickListener(this);
        ignoreView = findViewById(com.obdario.R.id.tv_ignore);
        ignoreView.setOnClickListener(this);
        selectAllView = findViewById(com.obdario.R.id.iv_select_all);
        selectAllView.setOnClickListener(this);
        newRedDot = findViewById(com.obdario.R.id.tv_new_red);

        // The join tab is page 0 and is visible on open, so its counter is cleared here. The badge
        // update has to follow the lookup of newRedDot, which it writes to.
        clearJoinFamilyNum();
        updateQuitFamilyBadge();

        tabIndicator = findViewById(com.obdario.R.id.indicator_apply);
        viewPager = findViewById(com.obdario.R.id.pager_apply);
        pagerAdapter = new ApplyPagerAdapter(this);

        // List order fixes the page indexes: 0 is "join" and 1 is "quit". onPageSelected and
        // createFragment depend on this order. Each "name" becomes the fragment's "type" argument.
        rankingTypes = new Gson().fromJson("[{\"name\":\"join\",\"title\":\"加入申请\"},{\"name\":\"quit\",\"title\":\"退出申请\"}]",
                new TypeToken<ArrayList<RankingListType>>() {
                }.getType());
        pagerAdapter.setData(rankingTypes);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // The indicator gets a RealVisibleOnPageChangeListener built around the adapter. The
        // separate listener added below handles the bottom bar and the quit counter.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the bottom bar and the title's right text. Page 1 hides both, since
                // the accept, ignore and select-all controls are tied to the join tab.
                if (position == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    bottomLayout.setVisibility(View.GONE);
                    titleView.getTv_right().setVisibility(View.GONE);
                    // Runs only on the first visit to the quit tab while a count is pending. After
                    // that quitFamilyNum is 0 and later selections skip it. The badge refresh then
                    // hides the red dot.
                    if (quitFamilyNum > 0) {
                        //清楚本地存储
                        AppPrefs.putUserInt(ApplicationBase.userInfo.getUserid() + "_quitFamilyNum", 0);
                        quitFamilyNum = 0;
                        Intent intentMessage = new Intent(BroadcastActions.QUIT_FAMILY_NUM_CLEARED);
                        ApplicationBase.appContext.sendBroadcast(intentMessage);
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.APPLY_NUM_CHANGED));
                        updateQuitFamilyBadge();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Picks one of three drawables: enabled and selected, enabled and unselected, or disabled. It
     * leaves selectAll unchanged, so enabling again restores the icon for the stored state.
     */
    public void setSelectAllEnabled(boolean enabled) {
        selectAllView.setEnabled(enabled);
        if (enabled) {
            if (selectAll) {
                selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice);
            } else {
                selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice_1);
            }
        } else {
            selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice_2);
        }

    }

    /**
     * The state is always recorded, but the icon is redrawn only while the view is enabled. A
     * disabled view keeps its disabled drawable until setSelectAllEnabled(true) redraws it.
     */
    public void setSelectAll(boolean select) {
        selectAll = select;
        if (!selectAllView.isEnabled()) {
            return;
        }
        if (selectAll) {
            selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice);
        } else {
            selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice_1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obdario.R.id.iv_select_all:
                // Flips the state, redraws the icon, then posts code 0001 carrying the new
                // boolean.
                selectAll = !selectAll;
                if (selectAll) {
                    selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice);
                } else {
                    selectAllView.setBackgroundResource(com.obdario.R.drawable.ms_dynamic_photo_choice_1);
                }
                EventPoster.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0001", selectAll));
                break;
            case com.obdario.R.id.tv_accept:
                // Accept and ignore share code 0002 and differ only by payload: "1" for accept,
                // "2" for ignore.
                EventPoster.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0002", "1"));
                break;
            case com.obdario.R.id.tv_ignore:
                EventPoster.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0002", "2"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme comes before setContentView so the inflated layout uses this theme.
        setTheme(com.obdario.R.style.Theme_NewMessageListActivity);
        setContentView(com.obdario.R.layout.activity_apply_list);
        initView();
    }

    /**
     * Turns each RankingListType into an ApplyFragment page and uses its title as the tab label.
     */
    private class ApplyPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public ApplyPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle args = new Bundle();
            args.putString("type", item.getName());
            // The final flag is true only for position 0, the page shown first.
            return BasePagerFragment.newInstance(activity, ApplyFragment.class, args, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
