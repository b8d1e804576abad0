/*
 * Wraps a full-screen video ad from the TTAdSdk so the caller can load it, check whether it is
 * ready, and show it, with results going to the shared AdLoadListener and AdCallback. loadAd
 * resets the inherited isLoaded and isShown flags and requests an ad with this object as the
 * listener. The ad counts as loaded only once onFullScreenVideoCached stores it. show acts only
 * when getState returns 1, then marks the ad shown, so a second show is refused until loadAd runs
 * again.
 */
package com.zj.zjsdkplug.internal.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.report.AdEventReporter;

import java.lang.ref.WeakReference;

/**
 * 穿山甲-全屏视频
 */
public class PangleFullScreenVideoAd extends BaseAdAdapter implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Used as the log tag and, with "_" appended (giving "-306_"), as the prefix passed to
     * AdErrorHandler and AdErrorReporter.
     */
    public static final String adCode = "-306";
    /**
     * Held weakly so the adapter does not keep the activity alive, which means get() can return
     * null by the time load or show runs.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by onFullScreenVideoCached. A new loadAd clears the flags but leaves the previous
     * ad here, so getState checks isLoaded as well.
     */
    public TTFullScreenVideoAd ad;

    public PangleFullScreenVideoAd(Activity activity, AdLoadListener loadListener, AdCallback callback, String className, AdConfig adConfig) {
        super(loadListener, callback, className, adConfig);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns 1 for a cached ad that has not been shown, 0 once show has succeeded on it, and -1
     * before caching or after loadAd resets isLoaded. For example, a cached ad gives 1, after show
     * it gives 0, and after the next loadAd it gives -1 until caching completes.
     */
    public final int getState() {
        if (ad != null && isLoaded) {
            if (isShown) {
                //展示过，需要重新加载
                return 0;
            } else {
                //可展示
                return 1;
            }
        } else {
            //还没有加载完成或者加载失败
            return -1;
        }
    }

    @Override
    public void show(Activity activity) {
        int state = getState();
        if (state == 1) {
            try {
                if (activity == null) {
                    // Falls back to the activity given at construction when the caller passes
                    // none.
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback != null)
                        callback.onShowError(adConfig, 992012, "Activity为空或Finished");
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity);
                // Marked shown only after showFullScreenVideoAd returns normally. If it throws,
                // the state stays 1 and the error goes to AdErrorReporter with code 993002.
                isShown = true;
            } catch (Throwable e) {
                Logger.error(adCode, "showFullScreenVideoAd error", e);
                if (callback != null)
                    AdErrorReporter.report(e, adCode + "_", callback, adConfig, 993002);
            }
        } else {
            // State 0 means this ad was already shown and -1 means none is loaded. Each gets its
            // own error code, and nothing is reported when no callback is set.
            if (state == 0) {
                if (callback == null) return;
                callback.onShowError(adConfig, 993004, "广告已展示过，请重新请求");
            } else {
                if (callback == null) return;
                callback.onShowError(adConfig, 993003, "广告过期，请重新请求");
            }
        }
    }

    @Override
    public void loadAd() {
        // Without a load listener nothing could receive the result, so no request is made.
        if (loadListener == null) return;
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadError(adConfig, 992012, "Activity为空或Finished");
            return;
        }

        // Reset before requesting so getState returns -1 while the new request is in flight.
        isShown = false;
        isLoaded = false;

        try {
            TTAdNative manager = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            if (manager == null) {
                if (loadListener != null)
                    loadListener.onLoadError(adConfig, 992006, "渠道初始化未完成");
                return;
            }

            // Results come back to this object: onError on failure, or onFullScreenVideoAdLoad
            // followed by onFullScreenVideoCached on success.
            manager.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(adConfig.codeId).setSupportDeepLink(true)
                    .setOrientation(1).setExpressViewAcceptedSize(1.0F, 1.0F).build(), this);
        } catch (Throwable e) {
            Logger.error(adCode, "loadFullScreenVideoAd error", e);
            if (loadListener != null)
                AdErrorHandler.handle(e, adCode + "_", loadListener, adConfig, 992002);
        }
    }

    /**
     * Load failure from the SDK. Its own code and message go to the listener and are also sent to
     * AdEventReporter with the value 4.
     */
    @Override
    public void onError(int code, String message) {
        if (loadListener != null) {
            loadListener.onLoadError(adConfig, code, message);

            AdEventReporter.report(adConfig, 4, code, message);
        }
    }

    /**
     * Left empty because the ad is kept only once its video is cached, in onFullScreenVideoCached.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // If no load listener is set, the cached ad is dropped and isLoaded stays false.
        if (loadListener != null) {
            if (ttFullScreenVideoAd != null) {
                ad = ttFullScreenVideoAd;
                isLoaded = true;
                loadListener.onLoaded(adConfig, this);
            } else {
                //错误
                int code = 992008;
                String msg = "渠道返回为空";
                loadListener.onLoadError(adConfig, code, msg);
                AdEventReporter.report(adConfig, 4, code, msg);
            }
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onAdShow() {
        if (callback != null) callback.onShow(adConfig);
    }

    @Override
    public void onAdVideoBarClick() {
        if (callback != null)
            callback.onClick(adConfig);
    }

    /**
     * Every close reports onReward with no extra data before onClose, so listeners see the reward
     * first.
     */
    @Override
    public void onAdClose() {
        if (callback != null) {
            callback.onReward(adConfig, null);
            callback.onClose(adConfig);
        }
    }

    @Override
    public void onVideoComplete() {
        if (callback != null)
            callback.onVideoComplete(adConfig);
    }

    @Override
    public void onSkippedVideo() {
    }
}
