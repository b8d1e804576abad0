/*
 * Shows a list of game items as pages of up to eight in a ViewPager, with a row of dots marking
 * the current page. On start it renders any list cached under "KEY_GAME_LIST" plus indexFrom, then
 * asks the presenter for a fresh one. A fresh list comes back through showGameList, which
 * overwrites that cache and renders it again. showGameList2 splits the list into GameListFragment
 * pages and rebuilds the dots, and page changes only re-tint the existing dots. A matching
 * event-bus message closes the screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.adapter.GameListPagerAdapter;
import com.obdario.chat.contract.GameListContract;
import com.obdario.chat.contract.GameListPresenter;
import com.obdario.chat.fragment.GameListFragment;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:    玩游戏列表
 */
@EventMarker
public class GameListActivity extends BaseObdaRioActivity implements GameListContract.GameListView {

    public static final String DEFAULT_TYPE_ID = "2";
    public static final String DEFAULT_INDEX_FROM = "";

    private ViewPager                        pager;
    private LinearLayout                     indicatorLayout;
    private List<Fragment>                   fragments;
    private GameListPagerAdapter             pagerAdapter;
    private GameListContract.GameListActions presenter;
    private int                              pageCount    = 0;
    private int                              dotSize      = 0;
    private int                              dotMargin    = 0;
    /**
     * Part of the cache key and passed to every page fragment; after onCreate it is never null,
     * because an empty or missing extra falls back to DEFAULT_INDEX_FROM.
     */
    private String                           indexFrom    = DEFAULT_INDEX_FROM;// 游戏列表展示页面

    /**
     * 初始指示器
     */
    private void updateIndicatorDots() {
        // Dots are drawn only when there are at least two pages; with zero or one page the row is
        // just cleared.
        if (pageCount > 1) {
            indicatorLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                ImageView pointImage = new ImageView(this);
                // The dot for pager.getCurrentItem() gets the selected drawable, so a rebuild
                // keeps the highlight on the page already showing.
                pointImage.setImageResource(i == pager.getCurrentItem() ? R.drawable.bg_dot_selected : R.drawable.bg_dot_default);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                // Each dot is dotSize square (8dp) with dotMargin (5dp) on its left and right, so
                // neighbouring dots sit 10dp apart.
                params.setMargins(dotMargin, 0, dotMargin, 0);
                pointImage.setLayoutParams(params);
                indicatorLayout.addView(pointImage);
            }
        } else {
            indicatorLayout.removeAllViews();
        }
    }

    /**
     * 刷新指示器位置
     */
    private void refreshDotSelection() {
        if (pageCount <= 1) {
            return;
        }

        // Walks the children already built by updateIndicatorDots, so child index i matches page i
        // only while that row was last rebuilt for the current pageCount.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (view instanceof ImageView) {
                ImageView pointImage = (ImageView) view;
                pointImage.setImageResource(i == pager.getCurrentItem() ? R.drawable.bg_dot_selected : R.drawable.bg_dot_default);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        indexFrom = getIntent().getStringExtra("KEY_INDEXFROM");
        if (TextUtil.isEmpty(indexFrom)) {
            indexFrom = DEFAULT_INDEX_FROM;
        }
        // The dot sizes are converted to pixels here, before initData, because the cached list can
        // draw dots straight away.
        dotSize = DensityUtils.dp2px(this, 8);
        dotMargin = DensityUtils.dp2px(this, 5);
        StatusBarHelper.apply(this);
        // The presenter field is set only through setPresenter, so this call must lead to
        // setPresenter before initData makes its unguarded loadGameList call.
        new GameListPresenter(this);
        // initView must come first: showGameList2 returns early while pagerAdapter is null, so
        // cached data would be dropped.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void setPresenter(GameListContract.GameListActions presenter) {
        this.presenter = presenter;
    }

    private void initData() {
        String gameListCache = CacheManager.getInstance().getString("KEY_GAME_LIST" + indexFrom);
        if (TextUtil.isNotEmpty(gameListCache)) {
            JsonParser jsonParser = new JsonParser();
            // The cached JSON is read back as a list of GameListItem, the same shape that
            // showGameList writes.
            List<GameListBean.GameListBeanData.GameListItem> gameListItemList = (List<GameListBean.GameListBeanData.GameListItem>) jsonParser.fromJson(gameListCache, new TypeToken<List<GameListBean.GameListBeanData.GameListItem>>() {}.getType());
            if (gameListItemList != null) {
                showGameList2(gameListItemList);
            }
        }
        // Always asks for a fresh list, even after a cached one is shown, so the cache only fills
        // the screen until the reply arrives.
        presenter.loadGameList(indexFrom);
    }

    private void initView() {
        pager = (ViewPager) findViewById(com.xinmei.android.R.id.viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        // Tapping the root layout closes the screen.
        findViewById(R.id.activity_layout).setOnClickListener((v) -> finish());
        fragments = new ArrayList<>();
        pagerAdapter = new GameListPagerAdapter(this);
        // The adapter is given this same list object, which showGameList2 later clears and refills
        // in place.
        pagerAdapter.setFragments(fragments);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                refreshDotSelection();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onLoadError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    @Override
    public void showGameList(List<GameListBean.GameListBeanData.GameListItem> gameListItemList) {
        // The cache is written before rendering, under the same key that initData reads on the
        // next launch.
        CacheManager.getInstance().putString("KEY_GAME_LIST" + indexFrom, new JsonParser().toJson(gameListItemList));
        showGameList2(gameListItemList);
    }

    /**
     * 显示游戏列表数据
     */
    public void showGameList2(List<GameListBean.GameListBeanData.GameListItem> gameListItemList) {
        if (pagerAdapter == null) return;
        // Worked example: 19 items gives ceil(19 / 8.0) = 3 pages. Pages 0 and 1 take items 0–7
        // and 8–15, and the last page takes 16–18. An empty list gives 0 pages, no fragments, and
        // a cleared dot row.
        pageCount = (int) Math.ceil(gameListItemList.size() / 8.0);
        fragments.clear();
        for (int i = 0; i < pageCount; i++) {
            GameListFragment fragment = new GameListFragment(indexFrom);
            if (i < pageCount - 1) {
                // subList returns views onto the caller's list, not copies.
                fragment.setItems(gameListItemList.subList(i * 8, (i + 1) * 8));
            } else {
                fragment.setItems(gameListItemList.subList(i * 8, gameListItemList.size()));
            }
            // Narrow layout is used only when the whole list holds one to three items.
            fragment.setWrapWidth(gameListItemList.size() < 4 && gameListItemList.size() > 0);
            fragments.add(fragment);
        }
        // Setting the adapter again makes the pager drop the old pages and build the new
        // fragments.
        pager.setAdapter(pagerAdapter);
        updateIndicatorDots();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Closes only for this code when the event data is a String equal to this screen's
        // indexFrom.
        if ("chat_EVENT_CODE_020".equals(event.getCode()) && event.getData() instanceof String && TextUtil.nullToEmpty(indexFrom).equals(event.getData())) {
            finish();
        }
    }

}
