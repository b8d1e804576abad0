/*
 * Loads a TT SDK full-screen video ad and offers it as a rewarded ad. loadAd builds an AdSlot
 * using the current activity and starts the load with this object as the SDK listener. onError
 * reports failure, while onFullScreenVideoCached applies the slot's reward_filter type check
 * before storing the ad and reporting success. createWrapper moves the stored ad into a
 * TtFullScreenAdWrapper. At show time the wrapper registers itself as the interaction listener and
 * turns show, click, completion and close events into wrapper events.
 */
package com.zj.zjsdkplug.internal.z0.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.activity.tracker.ActivityTracker;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;

/**
 * 穿山甲广告-全屏广告
 */
public class TtFullScreenRewardAd extends AbstractRewardAd implements TTAdNative.FullScreenVideoAdListener {

    public static final String TAG = "--206";

    /**
     * Set only after the video is cached and passes the type filter; cleared when a wrapper takes
     * it over.
     */
    public TTFullScreenVideoAd fullScreenAd;

    public TtFullScreenRewardAd(AdCallback<ZJRewardedAd> callback, String unionPosId, SlotConfig slot, RequestConfig config) {
        super(callback, unionPosId, slot, config);
    }

    @Override
    public ZJRewardedAd createWrapper() {
        return new TtFullScreenAdWrapper(this);
    }

    @Override
    public boolean isAdReady() {
        // Ready only while the ad's expiration timestamp, in epoch milliseconds, is still later
        // than now.
        return fullScreenAd != null && fullScreenAd.getExpirationTimestamp() > System.currentTimeMillis();
    }

    public static class TtFullScreenAdWrapper extends AdWrapper implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public TTFullScreenVideoAd fullScreenAd;

        public TtFullScreenAdWrapper(TtFullScreenRewardAd ad) {
            super(ad);
            fullScreenAd = ad.fullScreenAd;
            ad.fullScreenAd = null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The listener is attached just before showing, so interaction events reach this
                // wrapper.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenAd.showFullScreenVideoAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
                onAdFailed(993002, "--206_" + e.getClass().getSimpleName());
            }
            // Cleared after every show attempt, successful or not, so isValid returns false
            // afterwards and the wrapper shows at most once.
            fullScreenAd = null;
        }

        @Override
        public boolean isValid() {
            return fullScreenAd != null && fullScreenAd.getExpirationTimestamp() > System.currentTimeMillis();
        }

        @Override
        public void onAdClose() {
            // This method answers the SDK's close callback and also overrides the wrapper's
            // onAdClose. Dismiss is reported before the close event.
            dismiss();
            super.onAdClose();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        /**
         * The SDK's bar-click callback is turned into the wrapper's click event.
         */
        @Override
        public void onAdVideoBarClick() {
            onAdClick();
        }

        @Override
        public void onSkippedVideo() {
            //跳过视屏
        }

        @Override
        public void onVideoComplete() {
            complete();
        }
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        // The SDK needs an activity context; without a current activity, the load fails at once.
        final Context context = ActivityTracker.getInstance().getCurrentActivity();
        if (context != null) {
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
            if (adNative == null) {
                callback.onAdLoadFailed(this, 992006, "渠道初始化未完成");
                return;
            }
            try {
                AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.posId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setUserData(config.userId)
                    .setOrientation(1)
                    .build();
                adNative.loadFullScreenVideoAd(adSlot, this);
            } catch (Throwable e) {
                Logger.error(TAG, "loadFullScreenVideoAd error", e);
                callback.onAdLoadFailed(this, 992002, "--206_" + e.getClass().getSimpleName());
            }
        } else {
            callback.onAdLoadFailed(this, 992012, "Activity为空或Finished");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback == null) {
            return;
        }
        callback.onAdLoadFailed(this, code, message);
        // Errors also go to AdEventReporter with event code 4.
        AdEventReporter.report(slot, 4, code, message);
        // Clearing the callback makes the result final, so later error or cached callbacks are
        // ignored.
        callback = null;
    }

    /**
     * Nothing is stored here; the ad is accepted only once its video is cached.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        if (callback == null) {
            return;
        }
        if (ad == null) {
            callback.onAdLoadFailed(this, 992008, "渠道返回为空");
            AdEventReporter.report(slot, 4, 992008, "渠道返回为空");
            return;
        }
        try {
            // How the filter works: 0 or below accepts every type; 1 rejects types 1 to 3; 2
            // rejects 0 and 3; 3 accepts only 3; 4 rejects only 3; above 4 rejects all. For
            // example, filter 2 with type 1 passes, while filter 2 with type 0 fails.
            int filter = slot.params.getInt("reward_filter", 0),
                type = ad.getFullVideoAdType();
            //类型过滤 根据 filter 的不同值来定指定哪种类型
            if (filter > 4 || (filter == 4 && type == 3) || (filter == 3 && type != 3) ||
                (filter == 2 && (type == 0 || type == 3)) ||
                (filter == 1 && (type == 2 || type == 1 || type == 3))) {
                callback.onAdLoadFailed(this, 992009, "返回类型不匹配");
                AdEventReporter.report(slot, 4, 992009, "");
                Logger.info(TAG, "filter = " + filter + " && type = " + type);
                return;
            }
        } catch (Throwable ignore) {
        }
        // If reading the filter or the type throws, the check is skipped and the ad is accepted.
        this.fullScreenAd = ad;
        callback.onAdLoaded(this);
    }

    @Override
    public void onFullScreenVideoCached() {
    }

}
