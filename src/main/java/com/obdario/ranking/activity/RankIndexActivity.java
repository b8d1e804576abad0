/*
 * Shows the ranking home screen: one tab and pager page per ranking type from the presenter, under
 * a header whose gradient and blurred avatar follow the selected tab. onCreate reads the requested
 * tab names, builds the presenter and shows loading. showRankTypes then either flags an empty
 * result or rebuilds the pages through setupRankPages and setupTabs. Selecting a tab restyles it,
 * recolors the header and records currentTabName. A "rank_001" event for that same tab loads the
 * leader's avatar, or two avatars merged side by side for "love_new", and blurs it into the header
 * image.
 */
package com.obdario.ranking.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.base.app.AppGlobals;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.rank.config.HelpConfig;
import com.obdario.rank.presenter.RankPresenterImpl;
import com.obdario.rank.presenter.contract.RankPresenter;
import com.obdario.rank.presenter.contract.RankView;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.fragment.BaseRankIndexFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import lib.media.audio.AudioPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/RankIndexActivity")
/* 
 * 排行榜首页
 */
@EventMarker
public class RankIndexActivity extends BaseRankActivity implements RankView {
    private static final String LOG_TAG = "RankIndexActivity";
    private LoadingDataView loadingView;

    private ImageView avatarImage;
    private FrameLayout gradientFrame;
    private FrameLayout gradientBottomFrame;
    private FrameLayout bottomFrame;
    private LinearLayout returnLayout;
    private LinearLayout helpLayout;

    private ViewPager viewPager;
    private RankPresenter presenter;
    private RankPagerAdapter pagerAdapter;

    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private RensaVioTabLayout tabLayout;
    /**
     * Opaque white, used for the selected tab title.
     */
    private int selectedTextColor = Color.parseColor("#ffffff");
    /**
     * White at alpha 0x99, about 60% opacity, used for unselected tab titles.
     */
    private int unselectedTextColor = Color.parseColor("#99FFFFFF");
    /**
     * Maps each ranking type name to its subrank list. It is cleared and refilled on every
     * setupRankPages call.
     */
    public Map<String, List<RankingListType>> subRankMap = new HashMap<>();


    /**
     * 永远显示最近点击的分类
     */
    private String currentTabName;
    /**
     * Tab name passed in by the intent. It is forwarded unchanged to every page through the pager
     * adapter's bundle.
     */
    private String childTabName;


    /**
     * Left and right avatars for the "love_new" header. Both are reset to null before each new
     * pair is loaded.
     */
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    /**
     * Owned by this activity and handed out through getHelper.
     */
    private AudioPlayer helper = new AudioPlayer();
    private View statusBarView;

    @Override
    protected int initContentView() {
        return com.obdario.R.layout.rank_activity_rank_index;
    }

    /**
     * A transparent background and a transparent ripple color leave only the white indicator to
     * show selection.
     */
    private void initTabLayout(){
        tabLayout = findViewById(com.xinmei.android.R.id.rensavioTabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(com.obdario.R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(com.obdario.R.drawable.common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.obdario.R.color.common_white));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(com.obdario.R.color.common_transparent)));

    }

    /**
     * Counts finished avatar loads for the "love_new" header; the merge runs only when it reaches
     * exactly 2. Each failure subtracts 1, so one failure plus one success leaves it at 0 and the
     * header image stays unchanged.
     */
    int loadedImageCount = 0;

    /**
     * Runs only once both avatars are present. They are joined side by side at the taller height
     * and blurred with radius 20, a stronger blur than the single-avatar case.
     */
    private void updateHeaderBlur() {
        if (leftBitmap != null && rightBitmap != null) {

            Bitmap bitmap = mergeBitmaps(leftBitmap, rightBitmap, true);
            if (bitmap != null) {
                Bitmap blurred = BitmapUtil.blur(RankIndexActivity.this, bitmap, 20);
                avatarImage.setImageBitmap(blurred);
            }
        }
    }


    @Override
    protected void initViews() {
        super.initViews();

        loadingView = findViewById(com.obdario.R.id.loadingView);
        avatarImage = findViewById(com.obdario.R.id.imageView);
        gradientFrame = findViewById(com.obdario.R.id.frameLayoutGradient);
        gradientBottomFrame = findViewById(com.obdario.R.id.frameLayoutGradientBottom);
        bottomFrame = findViewById(com.obdario.R.id.frameLayoutBottom);

        returnLayout = findViewById(com.obdario.R.id.layoutReturn);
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
                Intent intent = new Intent(RankIndexActivity.this, SetHelpActivity.class);
                intent.putExtra("url", HelpConfig.Urls.RANK_HELP_URL);
                startActivity(intent);

            }
        });

        // On retry the loading view is put back to status 0 and the presenter is asked to fetch
        // the types again. Its result comes back through showRankTypes or refreshRankTypes.
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(0);
                presenter.reloadRankTypes();
            }
        });


        // Runs after the views are looked up, since it styles the tab layout found here.
        initTabLayout();


    }


    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any read of it during the base class's setup
        // sees false.
        initStatus = false;
        super.onCreate(savedInstanceState);
        ActivityTracker.StatusBarHelper.setTransparent(this);
        // The window is made transparent just above. This spacer's height is then increased by the
        // status bar height so the header layout accounts for the area the status bar covers.
        statusBarView = findViewById(com.xinmei.android.R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height+=DensityUtil.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);

        // May be null; setupTabs then falls back to the first tab's name.
        currentTabName = getIntent().getStringExtra("KEY_TAB_NAME");
        childTabName = getIntent().getStringExtra("KEY_TAB_NAME_OF_CHILD");
        // presenter is assigned only through setPresenter, so this constructor must pass itself
        // back through it before presenter.start() on the next line.
        new RankPresenterImpl(this);
        presenter.start();
        // Loading stays visible until showRankTypes hides it, or sets status 3 when the list is
        // empty.
        loadingView.showLoading();

        // When the global refresh flag is false, cached types are shown at once. onResume still
        // decides whether to fetch again.
        if (!ApplicationBase.isRefaulRankList) {
            showRankTypes(presenter.getRankTypes());
        }

    }

    @Override
    protected void onDestroy() {
        // Detached before the base teardown so the presenter stops calling back into this view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        super.onMessageEvent(messageEvent);
        String code = messageEvent.getCode();
        // The case matches the hash of the code, and equals then confirms the exact string,
        // because different strings can share a hash.
        switch (code.hashCode()) {
            case 256327582:
                if (code.equals("rank_001")) {

                    if (messageEvent.getData() == null) {
                        return;
                    }
                    if (messageEvent.getData() instanceof RankTypeMessageBean) {
                        RankTypeMessageBean rankTypeMessageBean = (RankTypeMessageBean) messageEvent.getData();
                        if (rankTypeMessageBean != null) {
                            Logger.debug(LOG_TAG, "刷新图片", "currentType" + currentTabName + "," + rankTypeMessageBean.parentType);
                            String parentType = rankTypeMessageBean.parentType;
                            // Events for a ranking type other than the selected tab are dropped,
                            // so the header only shows the current tab's leader.
                            if (!parentType.equals(currentTabName)) {
                                Logger.debug(LOG_TAG, "刷新图片", "过滤一次:" + rankTypeMessageBean.parentType);
                                return;
                            }
                            loadRankHeaderImages(rankTypeMessageBean.rankingUser);
                        }
                    }
                    break;
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: flag false and data ready with 5 cached types means nothing is fetched; with 0
        // types it reloads. If the flag is true or the data is not ready, it always reloads.
        List<RankingListType> presenterList = presenter.getRankTypes();
        Logger.debug(LOG_TAG, "onResume ApplicationBase.isRefaulRankList:" + ApplicationBase.isRefaulRankList);
        if(!ApplicationBase.isRefaulRankList && ApplicationBase.isRankDataReady){
            if (presenterList==null || presenterList.size()<=0){
                presenter.reloadRankTypes();
            }
        }else{
            presenter.reloadRankTypes();
        }
    }

    @Override
    public void showRankTypes(List<RankingListType> types) {
        // A null or empty list sets status 3 and leaves any pages already shown in place.
        if (CollectionUtils.isEmpty(types)) {
            loadingView.setStatus(3);
            return ;
        }
        loadingView.hideLoading();
        setupRankPages(types);
    }

    @Override
    public void refreshRankTypes() {
        // Guards calls that arrive before setPresenter has run.
        if(presenter!=null){
            showRankTypes(presenter.getRankTypes());
        }

    }

    @Override
    public void showError(ErrorItem errorItem) {
    }


    /**
     * Builds one tab item per ranking type, in the same order as datas, and refreshes subRankMap.
     * A fresh adapter replaces any previous one, so every page is rebuilt from the new list.
     */
    private void setupRankPages(List<RankingListType> datas) {

        List<CustomTabItem> tabTitles = new ArrayList<>();

        subRankMap.clear();
        for (RankingListType rankingType : datas) {
            CustomTabItem customTabItem = new CustomTabItem(rankingType.getTitle());
            customTabItem.setName(rankingType.getName());
            tabTitles.add(customTabItem);
            subRankMap.put(rankingType.getName(), rankingType.getSubrank());
        }
        if (pagerAdapter == null) {
            //set pager adapters
            pagerAdapter = new RankPagerAdapter(this, datas,childTabName);


            pagerAdapter.setData(tabTitles);
            viewPager.setAdapter(pagerAdapter);
            // With autoRefresh false, the tab layout does not rebuild tabs by itself when the
            // adapter changes. That is why the rebuild path clears the tabs explicitly.
            tabLayout.setupWithViewPager(viewPager, false);


        }else{
            //清空数据
            tabLayout.removeAllTabs();
            // setupTabs adds tabSelectedListener on every call. Removing it first keeps it
            // registered only once, so each selection is not styled twice.
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);

            //set pager adapters
            pagerAdapter = new RankPagerAdapter(this, datas,childTabName);


            pagerAdapter.setData(tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager,false);


        }

        setupTabs(tabTitles);
    }

    /**
     * 为tab设置自定义视图
     */
    private void setupTabs(List<CustomTabItem> tabTitles) {
        // Each tab is 68dp by 40dp. A single tab instead fills the width and hides the
        // indicator.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(AppGlobals.appContext, 68), DensityUtils.dp2px(AppGlobals.appContext, 40));

        //当为只有一个tab的时候
        if (CollectionUtils.isNotEmpty(tabTitles)&&tabTitles.size() ==1){
            tabLayout.setSelectedTabIndicatorHeight(0);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        // Bottom padding for the titles, which are moved to the bottom edge of each tab below.
        int tv_bottom = (int) getResources().getDimension(com.obdario.R.dimen.tab_item_tv_padding_bottom);

        List<String> names = new ArrayList<>();
        // Walks the tabs that setupWithViewPager created from the adapter. The size check skips
        // any tab without a matching item.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tabTitles.size()>i) {
                CustomTabItemView customTabView = new CustomTabItemView(this);
                customTabView.getTv_title().setText(tabTitles.get(i).getTitle());
                customTabView.setCustomTabItem(tabTitles.get(i));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabView.getTv_title().getLayoutParams();
                // The title is moved from vertical center to the bottom. The same params object is
                // given to the hidden title so both stay aligned.
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                customTabView.getTv_title().setLayoutParams(layoutParams);
                customTabView.getTv_title_invisble().setLayoutParams(layoutParams);
                customTabView.getTv_title().setPadding(0,0,0,tv_bottom);

                tab.setCustomView(customTabView);
                // Records names in tab order so indexOf below gives the tab position for a name.
                names.add(tabTitles.get(i).getName());
            }

            // Every tab starts in unselected style. The selected look comes only from the listener
            // when selectTab fires.
            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView customView = (CustomTabItemView) tab.getCustomView();
                updateTabStyle(customView, unselectedTextColor, false);
            }
        }

        // tabTitles cannot be empty here, because showRankTypes returns early on an empty list
        // before pages are built.
        if (StringUtils.isEmpty(currentTabName)) {
            currentTabName = tabTitles.get(0).getName();
        }

        // Created once and reused, so removeOnTabSelectedListener in setupRankPages gets the same
        // instance that was added.
        if (tabSelectedListener == null) {

            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselection reapplies the selected style, which also repaints the header for
                    // that tab.
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);

                    }
                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // indexOf returns -1 when no tab has the name currentTabName.
        int selectIndex = names.indexOf(currentTabName);
        //选中当前的tab
        tabLayout.selectTab(selectIndex);

    }

    /**
     * Chooses the header gradient for a tab name, using the same names as getGradientColor so the
     * top and bottom colors match. Any unknown name falls back to the normal gradient; for example
     * "giftmale" gets the boy gradient.
     */
    private int getGradientDrawable(String name) {
        int drawableResId;
        if ("love_new".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_love;
        } else if ("charm".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_charm;
        } else if ("gift".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_girl;
        } else if ("giftmale".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_boy;
        } else if ("soundsign".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_soundsign;
        } else if ("family_list".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_family;
        } else if ("tuhao".equals(name)) {
            drawableResId = com.obdario.R.drawable.rank_gradient_tuhao;
        } else {
            drawableResId = com.obdario.R.drawable.rank_gradient_normal;
        }
        return drawableResId;
    }

    /**
     * Chooses the solid end color for the lower header frames from the same names as
     * getGradientDrawable, with a normal fallback.
     */
    private int getGradientColor(String name) {
        int colorResId;
        if ("love_new".equals(name)) {
            colorResId = com.obdario.R.color.rank_love_end;
        } else if ("charm".equals(name)) {
            colorResId = com.obdario.R.color.rank_charm_end;
        } else if ("gift".equals(name)) {
            colorResId = com.obdario.R.color.rank_girl_end;
        } else if ("giftmale".equals(name)) {
            colorResId = com.obdario.R.color.rank_boy_end;
        } else if ("soundsign".equals(name)) {
            colorResId = com.obdario.R.color.rank_sound_end;
        } else if ("family_list".equals(name)) {
            colorResId = com.obdario.R.color.rank_family_end;
        } else if ("tuhao".equals(name)) {
            colorResId = com.obdario.R.color.rank_tuhao_end;
        } else {
            colorResId = com.obdario.R.color.rank_normal_end;
        }
        return colorResId;
    }

    /**
     * Selected tabs get 20dip bold text, others 15dip normal text. Only selection changes the
     * header backgrounds and currentTabName, so currentTabName always follows the most recently
     * selected tab, which is what the event filter in onMessageEvent compares against.
     */
    private void updateTabStyle(CustomTabItemView customView, @ColorInt int color, boolean isSelected) {
        customView.getTv_title().setTextColor(color);
        customView.setSelect(isSelected);
        if (isSelected) {
            //selected
            customView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            customView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customView.getTv_title().setIncludeFontPadding(false);
            String selectedTabName = customView.getCustomTabItem().getName();
            gradientFrame.setBackgroundResource(getGradientDrawable(selectedTabName));
            gradientBottomFrame.setBackgroundColor(getResources().getColor(getGradientColor(selectedTabName)));
            bottomFrame.setBackgroundColor(getResources().getColor(getGradientColor(selectedTabName)));
            currentTabName = selectedTabName;

        } else {

            customView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            customView.getTv_title().setIncludeFontPadding(false);
            customView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
    }

    @Override
    public void setPresenter(RankPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * "love_new" pairs the sender avatar on the left with the user avatar on the right. The
     * counter and both bitmaps are reset first so images from an earlier event are not merged with
     * new ones. Other tabs blur the single avatar directly.
     */
    private void loadRankHeaderImages(RankingUser user) {
        Logger.debug(LOG_TAG, "刷新图片", "rankingUser：" + user.getAvatar());
        if ("love_new".equals(currentTabName)) {
            loadedImageCount=0;
            leftBitmap=null;
            rightBitmap=null;
            final String leftAvatar = user.getFrom_avatar();
            final String rightAvatar = user.getAvatar();
            ImageLoader2.getInstance().loadBitmap(leftAvatar, new ImageLoadingListener2<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri,  View view) {
                    loadedImageCount--;
                }

                @Override
                public void onLoadingComplete(String imageUri,@NonNull Bitmap loadedImage, View view) {
                    leftBitmap = loadedImage;
                    loadedImageCount++;
                    if (loadedImageCount == 2) {
                        updateHeaderBlur();
                    }
                }
            });

            ImageLoader2.getInstance().loadBitmap(rightAvatar, new ImageLoadingListener2<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    loadedImageCount--;
                }

                @Override
                public void onLoadingComplete(String imageUri,@NonNull Bitmap loadedImage, View view) {
                    rightBitmap = loadedImage;
                    loadedImageCount++;
                    if (loadedImageCount == 2) {
                        updateHeaderBlur();
                    }
                }
            });
        } else {
            String avatar = user.getAvatar();
            ImageLoader2.getInstance().loadBitmap(avatar, new ImageLoadingListener2<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri,@NonNull Bitmap loadedImage, View view) {

                    // A single avatar is blurred with radius 10, half the radius of the merged
                    // pair.
                    Bitmap bitmap = BitmapUtil.blur(RankIndexActivity.this, loadedImage, 10);
                    avatarImage.setImageBitmap(bitmap);

                }
            });
        }
    }


    /**
     * Scales one bitmap so both share a height, which is the taller one when considerHeight is
     * true and the shorter one otherwise. It then draws them side by side on a new ARGB_8888
     * bitmap. One of the two heights always equals the target, so scaling at most one bitmap is
     * enough. Example: left 100x100 and right 200x200 with considerHeight true give height 200.
     * The left becomes 200x200, the result is 400x200, and the right is drawn from x=200. Returns
     * null if either bitmap is null or recycled.
     */
    private Bitmap mergeBitmaps(Bitmap leftBitmap, Bitmap rightBitmap, boolean considerHeight) {
        Bitmap resultBitmap;
        if (leftBitmap != null && !leftBitmap.isRecycled() && rightBitmap != null && !rightBitmap.isRecycled()) {
            int mRetHeight;
            if (considerHeight) {
                mRetHeight = Math.max(leftBitmap.getHeight(), rightBitmap.getHeight());
            } else {
                mRetHeight = Math.min(leftBitmap.getHeight(), rightBitmap.getHeight());
            }
            if (leftBitmap.getHeight() != mRetHeight) {
                leftBitmap = Bitmap.createScaledBitmap(leftBitmap, (int) (1.0f * leftBitmap.getWidth() / leftBitmap.getHeight() * mRetHeight), mRetHeight, false);
            } else if (rightBitmap.getHeight() != mRetHeight) {
                rightBitmap = Bitmap.createScaledBitmap(rightBitmap, (int) (1.0f * rightBitmap.getWidth() / rightBitmap.getHeight() * mRetHeight), mRetHeight, false);
            }
            int width = leftBitmap.getWidth() + rightBitmap.getWidth();
            resultBitmap = Bitmap.createBitmap(width, mRetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Rect leftRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
            Rect rightRect = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
            Rect desRightRect = new Rect(leftBitmap.getWidth(), 0, width, mRetHeight);
            // The source and destination rectangles are the same, so the left bitmap is drawn
            // unscaled at the origin.
            canvas.drawBitmap(leftBitmap, leftRect, leftRect, null);
            canvas.drawBitmap(rightBitmap, rightRect, desRightRect, null);
        } else {
            Logger.debug(LOG_TAG, "leftBitmap=" + leftBitmap + ";rightBitmap=" + rightBitmap);
            return null;
        }
        return resultBitmap;
    }



    public AudioPlayer getHelper() {
        return helper;
    }

    /**
     * Builds one page per tab on demand. Page i reads rankingList.get(i), which lines up with tab
     * i because both come from the same datas list in setupRankPages.
     */
    private static class RankPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
        private List<RankingListType> rankingList;
        private String childTabName;
        public RankPagerAdapter(FragmentActivity activity, List<RankingListType> rankingTypeList, String childTabName) {
            super(activity);
            this.rankingList = rankingTypeList;
            this.childTabName=childTabName;
        }
        @Override
        public Fragment createFragment(int i, CustomTabItem o) {
            Bundle bundle = new Bundle();
            // Each page gets the requested child tab, its type name and its full RankingListType,
            // under fixed bundle keys.
            bundle.putString("KEY_TAB_NAME_OF_CHILD", childTabName);
            bundle.putString("KEY_TYPE", o.getName());

            RankingListType rankingType = rankingList.get(i);
            bundle.putSerializable("KEY_DATA", rankingType);

            Logger.debug(LOG_TAG, "ranking:" + rankingType.getParentName() +",TYPE:"+rankingType.getName());

            // The final flag is true only for the first page.
            return BasePagerFragment.newInstance(activity, BaseRankIndexFragment.class, bundle, i == 0);
        }

        @Override
        public CharSequence createTitle(int i, CustomTabItem o) {
            return o.getTitle();
        }
    }



}
