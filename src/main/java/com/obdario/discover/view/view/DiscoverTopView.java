/*
 * Builds the Discover header: a story banner that scrolls through entries and opens each entry's
 * link on tap, an optional ad image beside it, and a love icon. The constructor inflates
 * discover_top_banner, caches the children and configures the banner. setData then replaces the
 * entries and the ad, resizes the banner and ad through updateBannerLayout, and starts autoplay.
 * The entry list and the ad entity are shared state read by the click handlers, so clicks act on
 * the data from the latest setData call.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.view.LoveStoryBanner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现顶部自定义view
 */
public class DiscoverTopView extends FrameLayout implements OnBannerListener, View.OnClickListener {

    private LoveStoryBanner banner;
    /**
     * One list instance is kept for the view's lifetime; setData refills it in place and the
     * banner click handler reads it.
     */
    private List<BlogTopEntity> blogTopEntityList = new ArrayList<>();
    private ImageView bannerAdView;
    /**
     * Null means there is no ad: updateBannerLayout hides the ad image, and tapping it does
     * nothing.
     */
    private BlogTopEntity adEntity;
    private View rootView;

    private ImageView loveIconTips;

    private void initBanner() {
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        // Runs before any setData, while adEntity is still null, so the ad image starts hidden.
        updateBannerLayout();
        banner.setImageLoader(new CommonImageLoader()).setOnBannerListener(this);
    }

    private void initViews() {
        loveIconTips = findViewById(R.id.iv_love_icon_tips);
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        bannerAdView = findViewById(R.id.banner_ad);
        bannerAdView.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        initBanner();
    }

    /**
     * The cast assumes the banner's pager sits inside a RelativeLayout; layout params of any other
     * parent type would throw ClassCastException.
     */
    private void updateBannerLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getViewPager().getLayoutParams();

        // Worked example, assuming a 1080px screen and dip2px giving 3px per dp: height = (1080 -
        // 180) / 3 * 0.7155963 ≈ 214px, and padding = (1080 - 108) / 3 = 324px.
        int h = (int) ((ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 60.0F)) / 3.0F * 0.7155963F);
        float pagePadding = (ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 36.0F)) / 3.0F;

        layoutParams.height = h;
        banner.getViewPager().setLayoutParams(layoutParams);
        ViewGroup viewPager = banner.getViewPager();
        int pp = (int) pagePadding;
        // Equal side padding narrows the pager's content to the middle of its width; if the pager
        // spans the screen in the example above, that leaves 1080 - 2 × 324 = 432px.
        viewPager.setPadding(pp, 0, pp, 0);

        if (adEntity != null) {
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
            adLayoutParams.height = h;
            // The ad matches the banner height and is 4dp wider than one side's padding, which is
            // 336px in the example above.
            adLayoutParams.width = pp + DensityUtil.dip2px(ApplicationBase.appContext, 4.0f);
            bannerAdView.setLayoutParams(adLayoutParams);
            bannerAdView.setVisibility(VISIBLE);
        } else {
            bannerAdView.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转到详情页
     *
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {
        // The size check stops a banner position beyond the current list from throwing.
        if (ListUtils.isNotEmpty(blogTopEntityList) && blogTopEntityList.size() > position) {
            LinkOpener.open(blogTopEntityList.get(position).getUrl(), getContext());
        }
    }

    /**
     * 开启自动滚动
     */
    public void startAutoPlay() {
        // 防止空指针
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoPlay() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter adpter, int position) {

    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter what banner
     * clicks open.
     */
    public List<BlogTopEntity> getBlogTopEntityList() {
        return blogTopEntityList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                // A tap on the root opens the "/love/ValraRaListActivity" route.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaListActivity").navigation();
                break;
            case R.id.banner_ad:
                if (adEntity != null) {
                    LinkOpener.open(adEntity.getUrl(), getContext());
                }
                break;
        }
    }

    public DiscoverTopView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks up the children and configures the
        // banner straight away.
        LayoutInflater.from(context).inflate(R.layout.discover_top_banner, this);
        initViews();
    }

    public void setData(List<BlogTopEntity> model, BlogTopEntity adEntity) {
        // The model must be non-null, because ArrayList.addAll throws NullPointerException on
        // null. Refilling the list instead of replacing it keeps callers of getBlogTopEntityList
        // pointing at the current data.
        this.blogTopEntityList.clear();
        this.blogTopEntityList.addAll(model);
        this.adEntity = adEntity;

        // The layout is refreshed after adEntity is assigned, so the ad's visibility reflects the
        // new entity.
        updateBannerLayout();
        banner.showStories(blogTopEntityList).startAutoPlay();
        // With no ad, the old image stays in the view, which updateBannerLayout has already
        // hidden.
        if (adEntity != null) {
            ImageLoader2.getInstance().displayRoundImage(ApplicationBase.appContext,
                    StringUtils.nullToEmpty(adEntity.getAdpic()),
                    bannerAdView,
                    DensityUtil.dip2px(ApplicationBase.appContext, 5F));
        }
    }

    public void setLoveImage(String url) {
        // A null view or an empty url leaves the currently shown image unchanged.
        if (loveIconTips != null && com.obdario.common.util.StringUtils.isNotEmpty(url)) {
            ImageLoader2.getInstance().displayImage(loveIconTips.getContext(), url, loveIconTips, 0);
        }
    }
}
