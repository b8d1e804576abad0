package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of love stories on the discover page: pages through the stories' pictures.
 */
public class LoveStoryBanner extends FrameLayout {

    private final Banner banner;

    public LoveStoryBanner(Context context) {
        this(context, null);
    }

    public LoveStoryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new Banner(context);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Indicator style. */
    public LoveStoryBanner setBannerStyle(int bannerStyle) {
        banner.setBannerStyle(bannerStyle);
        return this;
    }

    public LoveStoryBanner setImageLoader(ImageLoaderInterface loader) {
        banner.setImageLoader(loader);
        return this;
    }

    public LoveStoryBanner setOnBannerListener(OnBannerListener listener) {
        banner.setOnBannerListener(listener);
        return this;
    }

    /**
     * Pages through the stories' pictures in list order and shows the first.
     */
    public LoveStoryBanner showStories(List<BlogTopEntity> stories) {
        List<String> pictures = new ArrayList<>();
        if (stories != null) {
            for (BlogTopEntity story : stories) {
                pictures.add(story.getAdpic());
            }
        }
        banner.setImages(pictures).start();
        return this;
    }

    /** Starts auto play. */
    public void startAutoPlay() {
        banner.startAutoPlay();
    }

    /** Stops auto play. */
    public void stopAutoPlay() {
        banner.stopAutoPlay();
    }

    public BannerViewPager getViewPager() {
        return banner.getViewPager();
    }
}
