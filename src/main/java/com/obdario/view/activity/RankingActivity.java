/*
 * Shows a tabbed ranking screen built from a list of ranking categories that is cached as JSON in
 * user preferences. onCreate binds the views and builds the pager from whatever is cached.
 * onResume starts a background task when application-wide flags mark the list dirty or not loaded,
 * or when the cache is empty; the task's success callback rebuilds the pager. With no cached
 * entries, the tabs and pager are hidden and a refresh panel is shown instead. Tapping that panel
 * either rebuilds from the cache or starts a new request, and the nested adapter picks a fragment
 * class for each category.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.task.ranking.RankingListTask;
import com.obdario.rank.config.HelpConfig;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.LoveRankingListFragment;
import com.obdario.ranking.views.fragments.RankingListFragment;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 排行榜
 */
public class RankingActivity extends BaseFragmentActivity {

    //排行榜内容
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingPagerAdapter pagerAdapter;
    /**
     * Holds this activity from onCreate until onDestroy; refreshRankingView returns early while it
     * is null, so a task that finishes after the screen is destroyed changes nothing.
     */
    private RankingActivity activity;
    private CommonTitleView titleView;
    //refresh
    private View refreshLayout;
    private ProgressBar progressBar;
    private TextView refreshTipText;

    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);

    /**
     * Page opened after each rebuild; stays 0 unless a category name matches curShowName, and it
     * keeps its last value across rebuilds.
     */
    private int selectedIndex = 0;
    /**
     * Taken from the "curShowName" intent extra and compared against category names to pick the
     * starting tab.
     */
    private String curShowName;

    /**
     * Only success is handled: the pager is rebuilt from the cache, and on any other outcome the
     * current views are left as they are.
     */
    private CallbackAsyncTask.TaskListener<Void, Void> taskCallback = new CallbackAsyncTask.TaskListener<Void, Void>() {
        @Override
        protected void onSuccess(Void v) {
            refreshRankingView();
        }
    };
    /**
     * 加载排行榜列表数据
     */
    private void requestRankingList() {
        RankingListTask task = new RankingListTask();
        task.setListener(taskCallback);
        task.execute();
    }

    /**
     * 读取缓存中的排行榜列表
     */
    @Nullable
    private List<RankingListType> getCachedRankingList() {
        List<RankingListType> rankingList = null;
        // A missing key yields the empty default, which makes this method return null rather than
        // an empty list.
        String json = AppPrefs.getUserString("ranklist_type", "");
        if (!StringUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson builds RankingListType items
            // instead of untyped maps.
            Type type = new TypeToken<List<RankingListType>>() {}.getType();
            rankingList = JsonUtils.fromJson(json, type);
        }
        return rankingList;
    }

    /**
     * 加载排行榜布局
     */
    private void refreshRankingView() {

        if (activity == null) return;

        List<RankingListType> rankingList = getCachedRankingList();
        if (rankingList != null && rankingList.size() > 0) {
            // Example: names [a, b, c] with curShowName "b" sets selectedIndex to 1; an empty
            // curShowName breaks on the first pass, and no match leaves selectedIndex unchanged.
            for (int i = 0; i < rankingList.size(); i ++) {
                RankingListType listType = rankingList.get(i);
                if (TextUtils.isEmpty(curShowName)) {
                    break;
                }
                if (curShowName.equals(listType.getName())) {
                    selectedIndex = i;
                    break;
                }
            }

            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.VISIBLE);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            // A new adapter replaces the old one on every rebuild, and the indicator is bound to
            // the pager again so its tabs follow the new pages.
            if (viewPager != null) {
                pagerAdapter = new RankingPagerAdapter(this);
                pagerAdapter.setData(rankingList);
                viewPager.setAdapter(pagerAdapter);
                tabIndicator.setViewPager(viewPager);
                tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

                // Set after the new adapter is attached, so the index refers to the freshly built
                // pages.
                viewPager.setCurrentItem(selectedIndex);
            }
        } else {
            // The empty-list state hides the spinner and shows a tip, which leaves the refresh
            // panel ready for a tap.
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (refreshTipText != null) {
                refreshTipText.setText(R.string.ranking_list_empty_refresh_tip);
            }
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.GONE);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("排行榜");

        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the screen shows a message and closes instead of opening
                // the help page.
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showMessage(RankingActivity.this, "网络异常，请检查网络", 1);
                    finish();
                } else {
                    Intent preIntent = new Intent(RankingActivity.this, SetHelpActivity.class);
                    // The help page receives its address through the "url" extra.
                    preIntent.putExtra("url", HelpConfig.Urls.RANK_HELP_URL);
                    RankingActivity.this.startActivity(preIntent);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * A visible progress bar marks a load already started by an earlier tap, so repeated taps are
     * ignored until a rebuild hides it again.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.refreshLayout) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            refreshTipText.setText(R.string.loading);

            List<RankingListType> rankingList = getCachedRankingList();
            // The cache is reused only when the application flag says the list was loaded and it
            // is not empty; otherwise a network request is made.
            if (ApplicationBase.rankingListLoaded && rankingList != null && rankingList.size() > 0) {
                refreshRankingView();
            } else {
                requestRankingList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, which hides the back icon further down.
        boolean showBack = getIntent().getBooleanExtra("showback", false);
        curShowName = getIntent().getStringExtra("curShowName");

        activity = this;
        setContentView(R.layout.activity_ranking);
        initTitle();

        // When the status bar is not colored, tinting is turned off; in both branches the tint
        // view's height becomes the status bar height only if tinting reports enabled, and 0
        // otherwise.
        if (!UserManager.statusBarColored) {
            setRootViewFitsSystemWindows(false);
            getSystemBarTintManager().setStatusBarTintEnabled(false);
            View mTintView = (View) findViewById(com.xinmei.android.R.id.statusBarTintView);
            ViewGroup.LayoutParams mTintViewLayoutParams = mTintView.getLayoutParams();
            mTintViewLayoutParams.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
            mTintView.setLayoutParams(mTintViewLayoutParams);
        } else {//设置状态栏背景色
            View mTintView = (View) findViewById(com.xinmei.android.R.id.statusBarTintView);
            // The colored branch paints the tint view with the common status bar color before
            // sizing it.
            mTintView.setBackgroundColor(getResources().getColor(R.color.common_statusbar_bg));
            ViewGroup.LayoutParams mTintViewLayoutParams = mTintView.getLayoutParams();
            mTintViewLayoutParams.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
            mTintView.setLayoutParams(mTintViewLayoutParams);
        }

        if (showBack) {
            titleView.getIv_left().setVisibility(View.VISIBLE);
        } else {
            titleView.getIv_left().setVisibility(View.GONE);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshTipText = (TextView) findViewById(R.id.refreshTipText);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        // Builds immediately from the cache so the screen is not blank; onResume then decides
        // whether fresh data is needed.
        refreshRankingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes a late task callback a no-op.
        activity = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        List<RankingListType> rankingList = getCachedRankingList();
        // Any one condition is enough to request: the flag marks the list dirty, it was never
        // loaded, or the cache is missing or empty.
        if (ApplicationBase.rankingListDirty
                || !ApplicationBase.rankingListLoaded
                || rankingList == null
                || rankingList.size() <= 0) {
            requestRankingList();
        }
    }

    /**
     * A static nested class holds no implicit reference to the outer activity, which is passed in
     * explicitly instead.
     */
    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int index, RankingListType data) {
            Bundle args = new Bundle();

            Class fragmentClass = null;
            // A category with sub-ranks gets the whole serialized object under "rankingType"; any
            // other category passes only its name under "rankingTypeName".
            List<RankingListType> subpageList = data.getSubrank();
            if (subpageList != null && !subpageList.isEmpty()) {// 带有分页
                fragmentClass = SubRankFragment.class;
                args.putSerializable("rankingType", data);
            } else {
                String name = data.getName();
                args.putString("rankingTypeName", name);

                // Two names map to dedicated fragments, and every other name falls back to the
                // generic list fragment.
                if ("love_new".equals(name)) {
                    fragmentClass = LoveRankingListFragment.class;
                } else if ("nearbyUser".equals(name)) {
                    fragmentClass = NearByUserFragment.class;
                } else {
                    fragmentClass = RankingListFragment.class;
                }
            }
            // The last argument is true only for the page at index 0.
            return BasePagerFragment.newInstance(activity, fragmentClass, args, index == 0);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType data) {
            // Tab labels come from getTitle, while tab selection and fragment choice use getName.
            return data.getTitle();
        }
    }
}
