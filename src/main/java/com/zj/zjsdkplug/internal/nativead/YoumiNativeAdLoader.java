/*
 * Loads native feed ads through YmLoadManager and wraps each one as a ZjNativeAdData. loadAd needs
 * a live Activity and a load manager from YmConfig, then requests between one and five ads with
 * this loader as callback. onFeedListNativeAdLoad wraps the results and calls onLoaded, while
 * onError passes the failure on. Each YoumiNativeAdData wraps one feed ad and returns fixed values
 * for the fields it does not read from the ad. It also acts as the interaction listener, so show
 * and click events are tracked and forwarded.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.iBookStar.YmFeedListNativeAd;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.iBookStar.views.YmMediaAdView;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.ad.BaseNativeAdData;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.format.ErrorFormatter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.loader.AdResultProvider;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.rensavio.android.sdk.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 有米ADN
 */
public class YoumiNativeAdLoader extends BaseAdLoader implements AdResultProvider<List<ZjNativeAdData>>,
        YmLoadManager.FeedListNativeAdListener {

    /**
     * Passed as the first argument to LogUtil.error and, with "_" appended, used as the prefix for
     * formatted load and media-bind errors.
     */
    public static final String YOUMI_CODE = "-705";

    /**
     * Held weakly so the loader does not keep the Activity alive; loadAd fails if it is gone or
     * finishing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * A value of 0 means one ad, both in the request size and in how many results are kept.
     */
    public final int adCount;
    /**
     * Starts null and is replaced on each callback that has results; getAds returns it directly.
     */
    public List<ZjNativeAdData> ads;

    public YoumiNativeAdLoader(Activity activity, AdLoadListener adLoadListener, String posId, AdConfig adConfig, int adCount) {
        super(adLoadListener, posId, adConfig);
        this.activityRef = new WeakReference<>(activity);
        this.adCount = adCount;
    }

    @Override
    public void loadAd() {
        // Without a listener no outcome could be reported, so nothing is requested.
        if (adLoadListener == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adLoadListener.onLoadFailed(adConfig, 992012, "Activity为空或Finished");
            return;
        }
        // When YmConfig has no load manager, the load fails with 992006 and no request is made.
        YmLoadManager loadManager = YmConfig.getLoadManager();
        if (loadManager == null) {
            adLoadListener.onLoadFailed(adConfig, 992006, "渠道初始化未完成");
            return;
        }
        try {
            int count = adCount;
            // Positive counts are capped at 5 and anything else becomes 1: 3 asks for 3, 9 for 5,
            // and 0 or -2 for 1.
            if (count > 0) {
                count = Math.min(count, 5);
            } else {
                count = 1;
            }
            loadManager.loadFeedListNativeAd(new YmScene.Builder()
                    .setPosId(adConfig.posId)
                    .setAdCount(count)
                    .build(), this);
        } catch (Throwable e) {
            LogUtil.error(YOUMI_CODE, "loadFeedListNativeAd error", e);
            // Anything thrown while building or sending the request goes to AdErrorHandler with
            // the listener, the prefixed code and 992002.
            AdErrorHandler.handleLoadError(e, YOUMI_CODE + "_", adLoadListener, adConfig, 992002);
        }
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        return ads;
    }

    /**
     * A null or empty list, or one where every wrap throws, fails with 992008. A wrap that throws
     * is logged and skipped. With adCount 0, only the first successfully wrapped ad is kept.
     */
    @Override
    public void onFeedListNativeAdLoad(@Nullable List<YmFeedListNativeAd> list) {
        if (adLoadListener == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            adLoadListener.onLoadFailed(adConfig, 992008, "渠道返回为空");
            return;
        }
        ads = new LinkedList<>();
        for (YmFeedListNativeAd ymFeedListNativeAd : list) {
            if (adCount == 0 && ads.size() > 0) {
                break;
            }
            try {
                ads.add(new ZjNativeAdData(new YoumiNativeAdData(adConfig, posId, ymFeedListNativeAd)));
            } catch (Throwable e) {
                LogUtil.error(YOUMI_CODE, "unknown error", e);
            }
        }
        if (ads == null || ads.isEmpty()) {
            adLoadListener.onLoadFailed(adConfig, 992008, "渠道返回为空");
            return;
        }
        adLoadListener.onLoaded(adConfig, this);
    }

    /**
     * Passes the code and message to the listener and reports them as event type 4; both steps are
     * skipped without a listener.
     */
    @Override
    public void onError(int i, String s) {
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, i, s);
            AdEventReporter.report(adConfig, 4, i, s);
        }
    }

    public static class YoumiNativeAdData extends BaseNativeAdData implements ZjNativeAdDataAdapter,
            YmFeedListNativeAd.FeedListNativeAdInteractionListener {

        public final AdConfig adConfig;
        public final YmFeedListNativeAd feedAd;
        public ZjNativeAdEventListener eventListener;

        public YoumiNativeAdData(AdConfig adConfig, String posId, YmFeedListNativeAd feedAd) {
            super(posId, 7);
            this.adConfig = adConfig;
            this.feedAd = feedAd;
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
            this.eventListener = listener;
        }

        /**
         * Passes types 2 and 3 through and maps every other value to 4, so 1 and 5 both give 4.
         */
        @Override
        public int getAdPatternType() {
            int type = feedAd.getAdPatternType();
            if (type == 2) {
                return 2;
            }
            if (type == 3) {
                return 3;
            }
            return 4;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public String getECPMLevel() {
            return null;
        }

        @Override
        public boolean isAppAd() {
            return feedAd.isAppAd();
        }

        @Override
        public String getTitle() {
            return StringUtil.nullToEmpty(feedAd.getTitle());
        }

        @Override
        public String getDesc() {
            return StringUtil.nullToEmpty(feedAd.getDesc());
        }

        @Override
        public String getIconUrl() {
            return StringUtil.nullToEmpty(feedAd.getIconUrl());
        }

        @Override
        public String getImgUrl() {
            return StringUtil.nullToEmpty(feedAd.getImageUrl());
        }

        /**
         * Always returns a one-element list holding the main image URL, which is an empty string
         * when the ad has none.
         */
        @Override
        public List<String> getImgList() {
            List<String> imgList = new ArrayList<>();
            imgList.add(StringUtil.nullToEmpty(feedAd.getImageUrl()));
            return imgList;
        }

        /**
         * Fixed call-to-action text; the feed ad's own text is not read.
         */
        @Override
        public String getCTAText() {
            return "立即查看";
        }

        /**
         * This getter and the following app, picture, video and progress getters return 0 without
         * reading the feed ad.
         */
        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public int getAppScore() {
            return 0;
        }

        @Override
        public long getDownloadCount() {
            return 0;
        }

        @Override
        public double getAppPrice() {
            return 0;
        }

        @Override
        public int getPictureWidth() {
            return 0;
        }

        @Override
        public int getPictureHeight() {
            return 0;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        /**
         * Returns 0 rather than a drawable id.
         */
        @Override
        public int getAdLogoResId() {
            return 0;
        }

        /**
         * The feed ad needs an Activity: it is attached to it first, then bound to the container
         * and click views with this adapter as interaction listener. Any other context fails with
         * 993010 and nothing is bound.
         */
        @Override
        public void bindAdToView(Context context, final ZjNativeAdContainer nativeAdContainer,
                                 FrameLayout.LayoutParams layoutParams, List<View> clickViewList) {
            if (context instanceof Activity) {
                feedAd.attach((Activity) context);
                feedAd.bindView(nativeAdContainer, clickViewList, this);
            } else {
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(993010, "Context不为Activity，加载失败"));
                }
            }
        }

        /**
         * Only video ads get a media view; for other ads mediaView is left untouched. Binding is
         * posted so it runs after the child view is added, and a throw is reported to the event
         * listener as 993002.
         */
        @Override
        public void bindMediaView(final ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
            if (feedAd.isVideoAd()) {
                final YmMediaAdView realMediaView = new YmMediaAdView(mediaView.getContext());
                mediaView.addView(realMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            feedAd.bindMediaView(realMediaView);
                        } catch (Throwable t) {
                            if (eventListener != null) {
                                eventListener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(t, YOUMI_CODE + "_")));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void resume() {
            feedAd.resume();
        }

        @Override
        public void destroy() {
            feedAd.destroy();
        }

        /**
         * Exposure and clicks are tracked through the base class whether or not an event listener
         * is set.
         */
        @Override
        public void onAdShow() {
            trackExposure(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdShown();
            }
        }

        @Override
        public void onAdClick() {
            trackClick(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdClicked();
            }
        }

        /**
         * Only reports event type 4 with code 12308 and an empty message; the event listener is
         * not told.
         */
        @Override
        public void onAdError() {
            AdEventReporter.report(adConfig, 4, 12308, "");
        }
    }
}
