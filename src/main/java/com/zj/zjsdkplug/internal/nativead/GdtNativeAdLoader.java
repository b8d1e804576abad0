/*
 * Loads native ads through the com.qq.e SDK's NativeUnifiedAD and wraps each result as a
 * ZjNativeAdData for the host SDK. loadAd checks the Activity and starts a request with this
 * loader as the SDK listener. The SDK then calls onADLoaded or onNoAD, which report to
 * adLoadListener; on success the wrapped ads stay in ads for getAds. Each GdtNativeAdData wraps
 * one SDK ad: its getters turn null fields into empty values, and its bind methods attach the ad
 * to the caller's views. It also registers itself as the SDK's event and media listener, so
 * exposure, click, error and video events reach the Zj listeners. Set the event listener before
 * binding, since binding errors go only to a listener that is already set.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.ad.BaseNativeAdData;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.format.ErrorFormatter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.loader.AdResultProvider;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.zj.zjsdkplug.internal.util.MessageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 广点通ADN
 */
public class GdtNativeAdLoader extends BaseAdLoader implements AdResultProvider<List<ZjNativeAdData>>, NativeADUnifiedListener {

    /**
     * Passed as the first argument to LogUtil.error and, with "_" appended, used as the prefix for
     * formatted load and bind errors.
     */
    public static final String GDT_CODE = "-702";

    /**
     * Held weakly so a pending request does not keep the Activity alive; loadAd re-reads it and
     * fails if it is gone.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * A value of 0 means a single ad, both in the request size and in how many results onADLoaded
     * keeps.
     */
    public final int adCount;
    /**
     * Starts null and is replaced with a new list on each onADLoaded call that has results; getAds
     * hands it out directly.
     */
    public List<ZjNativeAdData> ads;

    public GdtNativeAdLoader(Activity activity, AdLoadListener adLoadListener, String posId, AdConfig adConfig, int adCount) {
        super(adLoadListener, posId, adConfig);
        this.activityRef = new WeakReference<>(activity);
        this.adCount = adCount;
    }

    @Override
    public void loadAd() {
        // Without a listener nothing could be told of the outcome, so no request is made at all.
        if (adLoadListener == null) {
            return;
        }
        // A missing or finishing Activity fails at once with 992012, before any SDK object is
        // created.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adLoadListener.onLoadFailed(adConfig, 992012, "Activity为空或Finished");
            return;
        }
        try {
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activityRef.get(), adConfig.posId, this);
            nativeUnifiedAD.setMaxVideoDuration(60);
            // Request size: adCount 0 asks for 1, 2 asks for 2, and 7 is capped to 3.
            nativeUnifiedAD.loadData(adCount == 0 ? 1 : Math.min(adCount, 3));
        } catch (Throwable e) {
            LogUtil.error(GDT_CODE, "loadData error", e);
            // Anything thrown while creating or starting the request goes to AdErrorHandler,
            // together with the listener, the prefixed code and 992002.
            AdErrorHandler.handleLoadError(e, GDT_CODE + "_", adLoadListener, adConfig, 992002);
        }
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        return ads;
    }

    /**
     * Wraps the returned ads in order. A null or empty list, or a list where every wrap throws,
     * fails with 992008; a wrap that throws is logged and skipped. With adCount 0 the loop stops
     * once one ad is kept, so three returned ads yield one. With adCount 2, every returned ad is
     * kept.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (adLoadListener == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            adLoadListener.onLoadFailed(adConfig, 992008, "渠道返回为空");
            return;
        }
        ads = new LinkedList<>();
        for (NativeUnifiedADData adData : list) {
            if (adCount == 0 && ads.size() > 0) {
                break;
            }
            try {
                ads.add(new ZjNativeAdData(new GdtNativeAdData(adConfig, posId, adData)));
            } catch (Throwable e) {
                LogUtil.error(GDT_CODE, "unknown error", e);
            }
        }
        if (ads == null || ads.isEmpty()) {
            adLoadListener.onLoadFailed(adConfig, 992008, "渠道返回为空");
            return;
        }
        adLoadListener.onLoaded(adConfig, this);
    }

    /**
     * Forwards the SDK's code and message to the listener and reports them as event type 4; both
     * steps are skipped when no listener is set.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, adError.getErrorCode(), adError.getErrorMsg());
            AdEventReporter.report(adConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Adapter for one SDK ad. It is both the data source the host reads and the listener the SDK
     * calls back for ad events and video playback.
     */
    public static class GdtNativeAdData extends BaseNativeAdData implements ZjNativeAdDataAdapter,
            NativeADEventListener, NativeADMediaListener {

        public final AdConfig adConfig;
        /**
         * Read once at construction from adConfig.settings; it decides whether the confirm
         * listener is installed and which click-view argument bindAdToView fills.
         */
        public final boolean downloadConfirmEnabled;
        public final NativeUnifiedADData unifiedAd;
        /**
         * Set by setNativeAdEventListener; each use checks it for null, so notifications that come
         * before it is set are dropped.
         */
        public ZjNativeAdEventListener eventListener;
        /**
         * Set in bindMediaView; the video callbacks forward to it only once it is non-null.
         */
        public ZjNativeAdMediaListener mediaListener;

        public GdtNativeAdData(AdConfig adConfig, String posId, NativeUnifiedADData unifiedAd) {
            super(posId, 7);
            this.adConfig = adConfig;
            this.unifiedAd = unifiedAd;
            this.downloadConfirmEnabled = adConfig.settings.isDownloadConfirmEnabled();
            // When confirmation is on, the shared DownloadConfirmHelper listener is installed on
            // the SDK ad.
            if (downloadConfirmEnabled) {
                unifiedAd.setDownloadConfirmListener(DownloadConfirmHelper.CONFIRM_LISTENER);
            }
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
            this.eventListener = listener;
        }

        /**
         * Returns 0 when no SDK ad is held; otherwise returns the SDK's own pattern type
         * unchanged.
         */
        @Override
        public int getAdPatternType() {
            if (unifiedAd == null) {
                return 0;
            }
            return unifiedAd.getAdPatternType();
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
            return unifiedAd.isAppAd();
        }

        /**
         * The text getters turn a null SDK value into an empty string, so callers need not
         * null-check.
         */
        @Override
        public String getTitle() {
            String title = unifiedAd.getTitle();
            return title == null ? "" : title;
        }

        @Override
        public String getDesc() {
            String desc = unifiedAd.getDesc();
            return desc == null ? "" : desc;
        }

        @Override
        public String getIconUrl() {
            String logo = unifiedAd.getIconUrl();
            return logo == null ? "" : logo;
        }

        @Override
        public String getImgUrl() {
            String img = unifiedAd.getImgUrl();
            return img == null ? "" : img;
        }

        /**
         * A null image list becomes a new empty ArrayList; a non-null list is returned as the SDK
         * gave it.
         */
        @Override
        public List<String> getImgList() {
            List<String> list = unifiedAd.getImgList();
            return list == null ? new ArrayList<>() : list;
        }

        @Override
        public String getCTAText() {
            String btn = unifiedAd.getButtonText();
            return btn == null ? "" : btn;
        }

        @Override
        public int getAppStatus() {
            return unifiedAd.getAppStatus();
        }

        @Override
        public int getAppScore() {
            return unifiedAd.getAppScore();
        }

        @Override
        public long getDownloadCount() {
            return unifiedAd.getDownloadCount();
        }

        @Override
        public double getAppPrice() {
            return unifiedAd.getAppPrice();
        }

        @Override
        public int getPictureWidth() {
            return unifiedAd.getPictureWidth();
        }

        @Override
        public int getPictureHeight() {
            return unifiedAd.getPictureHeight();
        }

        @Override
        public int getVideoDuration() {
            return unifiedAd.getVideoDuration();
        }

        @Override
        public int getProgress() {
            return unifiedAd.getProgress();
        }

        /**
         * Returns the bundled logo drawable id, or -1 if resolving the resource throws.
         */
        @Override
        public int getAdLogoResId() {
            try {
                return R.drawable.zj_sdk_logo_gdt;
            } catch (Throwable ignored) {
                return -1;
            }
        }

        /**
         * A null container fails with 992011 and binds nothing. container.getContainer() must be
         * the SDK's NativeAdContainer; a wrong type, or any throw from the SDK, is logged and
         * reported as 993002.
         */
        @Override
        public void bindAdToView(Context context, final ZjNativeAdContainer container,
                                 FrameLayout.LayoutParams layoutParams, List<View> clickViewList) {
            if (container == null) {
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(992011, "容器不能为空"));
                }
                return;
            }
            try {
                // the views go in as click views or as custom click views, depending on download confirmation
                unifiedAd.bindAdToView(context, (NativeAdContainer) container.getContainer(),
                        layoutParams,
                        downloadConfirmEnabled ? clickViewList : null,
                        downloadConfirmEnabled ? null : clickViewList);
                // Registered only after a successful bind, so exposure, click and error callbacks
                // come to this adapter; if the bind throws, no event listener is set on the SDK
                // ad.
                unifiedAd.setNativeAdEventListener(this);
            } catch (Throwable t) {
                LogUtil.error(GDT_CODE, "bindAdToView error", t);
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(t, GDT_CODE + "_")));
                }
            }
        }

        @Override
        public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
            if (mediaView == null) {
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(992011, "容器不能为空"));
                }
                return;
            }
            // Stored before binding, so video callbacks from the SDK already find it.
            this.mediaListener = mediaListener;
            final MediaView realMediaView = new MediaView(mediaView.getContext());
            // The SDK view fills the caller's media view.
            mediaView.addView(realMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Binding is posted to mediaView's UI-thread queue, so it runs after the child view
            // above is added; a throw there is only logged, and no listener is told.
            mediaView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Playback options: muted autoplay with policy 1, sound on in the detail
                        // page, a cover image, no progress bar, and both the detail page and user
                        // control enabled.
                        unifiedAd.bindMediaView(realMediaView, new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .setDetailPageMuted(false)
                                .setNeedCoverImage(true)
                                .setNeedProgressBar(false)
                                .setEnableDetailPage(true)
                                .setEnableUserControl(true)
                                .build(), GdtNativeAdData.this);
                    } catch (Throwable t) {
                        LogUtil.error(GDT_CODE, "bindMediaView error", t);
                    }
                }
            });
        }

        @Override
        public void resume() {
        }

        /**
         * Releases the SDK ad; does nothing when none is held.
         */
        @Override
        public void destroy() {
            if (unifiedAd != null) {
                unifiedAd.destroy();
            }
        }

        /**
         * Exposure is tracked through the base class even when no event listener is set; only the
         * notification depends on the listener.
         */
        @Override
        public void onADExposed() {
            trackExposure(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdShown();
            }
        }

        @Override
        public void onADStatusChanged() {
        }

        /**
         * The listener gets the message passed through MessageUtil.format, while the report gets
         * it raw; with no event listener, neither happens.
         */
        @Override
        public void onADError(AdError adError) {
            if (eventListener != null) {
                eventListener.onZjAdError(new ZjAdError(adError.getErrorCode(), MessageUtil.format(adError.getErrorMsg())));
                AdEventReporter.report(adConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        /**
         * The click is tracked before and regardless of the listener check.
         */
        @Override
        public void onADClicked() {
            trackClick(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdClicked();
            }
        }

        /**
         * Each video callback forwards to mediaListener and does nothing until bindMediaView has
         * stored one.
         */
        @Override
        public void onVideoInit() {
            /* 视频初始化 */
            if (mediaListener != null) {
                mediaListener.onZjVideoInit();
            }
        }

        @Override
        public void onVideoLoading() {
            /* 视频加载中 */
            if (mediaListener != null) {
                mediaListener.onZjVideoLoading();
            }
        }

        @Override
        public void onVideoReady() {
            /* 视频加载完毕 */
            if (mediaListener != null) {
                mediaListener.onZjVideoReady();
            }
        }

        @Override
        public void onVideoLoaded(int i) {
            if (mediaListener != null) {
                mediaListener.onZjVideoLoaded(i);
            }
        }

        @Override
        public void onVideoStart() {
            /* 视频开始播放 */
            if (mediaListener != null) {
                mediaListener.onZjVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            /* 视频暂停播放 */
            if (mediaListener != null) {
                mediaListener.onZjVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            /* 视频继续播放 */
            if (mediaListener != null) {
                mediaListener.onZjVideoResume();
            }
        }

        @Override
        public void onVideoCompleted() {
            /* 视频播放完毕 */
            if (mediaListener != null) {
                mediaListener.onZjVideoCompleted();
            }
        }

        @Override
        public void onVideoStop() {
            /* 视频停止播放 */
            if (mediaListener != null) {
                mediaListener.onZjVideoStop();
            }
        }

        @Override
        public void onVideoClicked() {
            if (mediaListener != null) {
                mediaListener.onZjVideoClicked();
            }
        }

        /**
         * Unlike the other video callbacks, this one also reports event type 4, and only when a
         * media listener is set.
         */
        @Override
        public void onVideoError(AdError adError) {
            if (mediaListener != null) {
                mediaListener.onZjVideoError(new ZjAdError(adError.getErrorCode(), MessageUtil.format(adError.getErrorMsg())));
                AdEventReporter.report(adConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
}
