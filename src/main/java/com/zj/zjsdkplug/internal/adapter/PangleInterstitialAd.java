/*
 * Wraps an interstitial ad from the PAG interstitial API in a load, check and show cycle. loadAd
 * clears the inherited isLoaded and isShown flags and calls the static PAGInterstitialAd.loadAd
 * with this object as the load listener. onAdLoaded passes the result to setAd, which stores it
 * and notifies the AdLoadListener. show accepts only state 1 from getState, installs this object
 * as the interaction listener, and marks the ad shown. Show, click and dismiss events are passed
 * on to the AdCallback.
 */
package com.zj.zjsdkplug.internal.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.report.AdEventReporter;

import java.lang.ref.WeakReference;

/**
 * 穿山甲-插屏
 */
public class PangleInterstitialAd extends BaseAdAdapter implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {

    /**
     * Log tag; with "_" appended it is the prefix given to AdErrorHandler and AdErrorReporter.
     */
    public static final String adCode = "-329";
    /**
     * Read only in show, as the fallback when the caller passes no activity. Loading here needs no
     * activity.
     */
    public final WeakReference<Activity> activityRef;
    public PAGInterstitialAd ad;

    public PangleInterstitialAd(Activity activity, AdLoadListener loadListener, AdCallback callback, String className, AdConfig adConfig) {
        super(loadListener, callback, className, adConfig);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Public entry that onAdLoaded delegates to. A null ad is reported as a load error with code
     * 992008 and also sent to AdEventReporter with the value 4. When no listener is set, the ad is
     * not stored, so getState stays -1.
     */
    public void setAd(PAGInterstitialAd loadedAd) {
        if (loadListener != null) {
            if (loadedAd != null) {
                ad = loadedAd;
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

    /**
     * Returns 1 for a stored ad that has not been shown, 0 after a successful show, and -1 before
     * setAd succeeds or after loadAd clears isLoaded.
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
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback != null)
                        callback.onShowError(adConfig, 992012, "Activity为空或Finished");
                    return;
                }
                // The listener is installed before show so the showed, clicked and dismissed
                // events reach this adapter.
                ad.setAdInteractionListener(this);
                ad.show(activity);
                // Reached only when show did not throw. An exception leaves the state at 1, so
                // show can be called again.
                isShown = true;
            } catch (Throwable e) {
                Logger.error(adCode, "show error", e);
                if (callback != null)
                    AdErrorReporter.report(e, adCode + "_", callback, adConfig, 993002);
            }
        } else {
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
        // Cleared before the request so an earlier ad reads as state -1 until setAd runs.
        isShown = false;
        isLoaded = false;

        try {
            // The request carries only the code id from adConfig. The result comes back through
            // onAdLoaded or onError.
            PAGInterstitialAd.loadAd(adConfig.codeId, new PAGInterstitialRequest(), this);
        } catch (Throwable e) {
            Logger.error(adCode, "PAGInterstitialAd.loadAd error", e);
            if (loadListener != null)
                AdErrorHandler.handle(e, adCode + "_", loadListener, adConfig, 992002);
        }
    }

    /**
     * SDK load failure, forwarded to the listener with the SDK's own code and message.
     */
    @Override
    public void onError(int code, String message) {
        if (loadListener != null) {
            loadListener.onLoadError(adConfig, code, message);
            AdEventReporter.report(adConfig, 4, code, message);
        }
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd loadedAd) {
        setAd(loadedAd);
    }

    @Override
    public void onAdShowed() {
        if (callback != null) callback.onShow(adConfig);
    }

    @Override
    public void onAdClicked() {
        if (callback != null)
            callback.onClick(adConfig);
    }

    /**
     * Every dismissal reports onReward with no extra data and then onClose, in that order.
     */
    @Override
    public void onAdDismissed() {
        if (callback != null) {
            callback.onReward(adConfig, null);
            callback.onClose(adConfig);
        }
    }
}
