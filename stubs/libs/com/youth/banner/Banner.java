// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of items (each shown by the ImageLoader in a page view), turning the page every delay ms
 * while auto play is on; clicks and page changes go to the listeners. The fork's extras: a separate delay for the
 * first page, and a lazy mode that stays on the first page until the second page is ready.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final BannerViewPager viewPager;
    private final TextView numIndicator;
    private final WeakHandler handler = new WeakHandler();
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private int firstPageDelay = -1;
    private boolean isAutoPlay = true;
    private boolean lazyLoad;
    private boolean secondPagerComplete;
    private boolean waitingSecondPager;
    private int currentItem;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count <= 1 || !isAutoPlay) return;
            if (lazyLoad && currentItem == 0 && !secondPagerComplete) {
                waitingSecondPager = true;
                return;
            }
            int next = (currentItem + 1) % count;
            viewPager.setCurrentItem(next, next != 0);
            handler.postDelayed(task, delayFor(next));
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout container = new RelativeLayout(context);
        viewPager = new BannerViewPager(context);
        viewPager.setId(View.generateViewId());
        container.addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(numIndicator, lp);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private int delayFor(int position) {
        return position == 0 && firstPageDelay > 0 ? firstPageDelay : delayTime;
    }

    // ---- settings ----

    public Banner setImages(List<?> images) {
        imageUrls.clear();
        if (images != null) imageUrls.addAll(images);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** The delay of the first page (ms). */
    public Banner setFirstPageDelayTime(int firstPageDelay) {
        this.firstPageDelay = firstPageDelay;
        return this;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setSecondPagerComplete(boolean complete) {
        this.secondPagerComplete = complete;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public BannerViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // ---- start / auto play ----

    /** Makes a page per item and shows the first. */
    public Banner start() {
        imageViews.clear();
        for (Object url : imageUrls) {
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
            if (imageLoader != null) imageLoader.displayImage(getContext(), url, view);
            final int position = imageViews.size();
            view.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(position);
            });
            imageViews.add(view);
        }
        currentItem = 0;
        waitingSecondPager = false;
        viewPager.removeOnPageChangeListener(this);
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0, false);
        updateIndicator();
        if (isAutoPlay) startAutoPlay();
        if (!imageViews.isEmpty() && listener != null) listener.onBannerPageSelected(imageViews.get(0), viewPager.getAdapter(), 0);
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayFor(currentItem));
    }

    /** The fork's: starts auto play again, restarting the current page's delay (chained after start). */
    public void restartAutoPlay() {
        startAutoPlay();
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether auto play stopped on the first page to wait for the second. */
    public boolean isWaitingSecondPager() {
        return waitingSecondPager;
    }

    /** The second page is ready: go on from the first page. */
    public void resumeAutoPlay() {
        if (!waitingSecondPager) return;
        waitingSecondPager = false;
        handler.removeCallbacks(task);
        handler.post(task);
    }

    private void updateIndicator() {
        boolean show = bannerStyle == BannerConfig.NUM_INDICATOR && imageViews.size() > 1;
        numIndicator.setVisibility(show ? VISIBLE : GONE);
        numIndicator.setText((currentItem + 1) + "/" + imageViews.size());
    }

    // ---- pages ----

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        updateIndicator();
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
        if (listener != null && position < imageViews.size()) listener.onBannerPageSelected(imageViews.get(position), viewPager.getAdapter(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
