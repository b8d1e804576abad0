/*
 * Wraps a rewarded video ad from the TTAdSdk so the caller can load it, check whether it is ready,
 * and show it, reporting through AdLoadListener and AdCallback. loadAd checks the activity, resets
 * the inherited isLoaded and isShown flags, and requests the ad with this object as the listener.
 * onRewardVideoCached then stores the ad and reports it loaded. show works only when getState
 * returns 1 and marks the ad shown, so each loaded ad plays once. The reward reaches the callback
 * only from onRewardVerify, not from close.
 */
package com.zj.zjsdkplug.internal.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.report.AdEventReporter;

import java.lang.ref.WeakReference;

/**
 * 穿山甲-激励视频
 */
public class PangleRewardVideoAd extends BaseAdAdapter implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Log tag; with "_" appended (giving "-307_") it is the prefix handed to the error reporters.
     */
    public static final String adCode = "-307";
    /**
     * Held weakly so the activity can be collected, which is why loadAd and show both check get()
     * for null.
     */
    public final WeakReference<Activity> activityRef;
    public TTRewardVideoAd ad;

    public PangleRewardVideoAd(Activity activity, AdLoadListener loadListener, AdCallback callback, String className, AdConfig adConfig) {
        super(loadListener, callback, className, adConfig);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns 1 for a cached ad that has not been shown, 0 once show has succeeded on it, and -1
     * when nothing is cached yet or loadAd has just reset isLoaded.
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
                    // Falls back to the activity given at construction. If that has been collected
                    // or is finishing, code 992012 is reported and nothing is shown.
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback != null)
                        callback.onShowError(adConfig, 992012, "Activity为空或Finished");
                    return;
                }
                ad.setRewardAdInteractionListener(this);
                ad.showRewardVideoAd(activity);
                // Set only after showRewardVideoAd returns normally. An exception goes to
                // AdErrorReporter with code 993002 and leaves the state at 1.
                isShown = true;
            } catch (Throwable e) {
                Logger.error(adCode, "showRewardVideoAd error", e);
                if (callback != null)
                    AdErrorReporter.report(e, adCode + "_", callback, adConfig, 993002);
            }
        } else {
            // States 0 and -1 get separate show-error codes, and both are silent when no callback
            // is set.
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
        if (loadListener == null) return;
        // The SDK's ad-native object is created from this activity, so a missing or finishing
        // activity stops the load with code 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadError(adConfig, 992012, "Activity为空或Finished");
            return;
        }

        // Reset before the request so getState reads -1 until the new ad is cached.
        isShown = false;
        isLoaded = false;

        try {
            TTAdNative manager = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            // A null manager is reported as code 992006 and the SDK is not called.
            if (manager == null) {
                if (loadListener != null)
                    loadListener.onLoadError(adConfig, 992006, "渠道初始化未完成");
                return;
            }

            // Failures come back through onError, and success through onRewardVideoAdLoad followed
            // by onRewardVideoCached.
            manager.loadRewardVideoAd(new AdSlot.Builder().setCodeId(adConfig.codeId).setSupportDeepLink(true).setOrientation(1)
                    .setExpressViewAcceptedSize(1.0F, 1.0F).build(), this);
        } catch (Throwable e) {
            Logger.error(adCode, "loadRewardVideoAd error", e);
            // Any exception from creating the manager or making the request goes to AdErrorHandler
            // with fallback code 992002.
            if (loadListener != null)
                AdErrorHandler.handle(e, adCode + "_", loadListener, adConfig, 992002);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadListener != null) {
            loadListener.onLoadError(adConfig, code, message);
            AdEventReporter.report(adConfig, 4, code, message);
        }
    }

    /**
     * Left empty because the ad is kept only once its video is cached.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        // Without a load listener the cached ad is not stored and isLoaded stays false.
        if (loadListener != null) {
            if (ttRewardVideoAd != null) {
                ad = ttRewardVideoAd;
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
    public void onRewardVideoCached() {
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
     * Close forwards only onClose; the reward is sent separately from onRewardVerify.
     */
    @Override
    public void onAdClose() {
        if (callback != null)
            callback.onClose(adConfig);
    }

    @Override
    public void onVideoComplete() {
        if (callback != null)
            callback.onVideoComplete(adConfig);
    }

    /**
     * A playback failure after show is reported as a show error with code 993006 and also sent to
     * AdEventReporter with the value 4.
     */
    @Override
    public void onVideoError() {
        if (callback != null) {
            int code = 993006;
            String msg = "onVideoError";
            callback.onShowError(adConfig, code, msg);
            AdEventReporter.report(adConfig, 4, code, msg);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // A rejected reward is only logged, with its code and message joined as
        // "errorCode|errorMsg", and never reaches the callback.
        if (!rewardVerify) {
            Logger.warn(adCode, "onRewardVerify false, " + errorCode + "|" + errorMsg);
            return;
        }

        // The reward is forwarded with no extra data; rewardAmount and rewardName are not passed
        // on.
        if (callback != null)
            callback.onReward(adConfig, null);
    }

    @Override
    public void onSkippedVideo() {
    }

    /**
     * Left empty, so reward delivery depends on onRewardVerify alone.
     */
    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    }
}
