/*
 * Loads a rewarded ad through the shared ApiV2 instance with the slot, reward slot, extra id,
 * reward ratios and load timeout, then shows it on load. SDK callbacks become named events on the
 * EventCallback. Load errors, show errors and exceptions thrown while wiring or showing are each
 * reported as onZjAdError.
 */
package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.callback.EventCallback;
import com.rensavio.android.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;

public class RewardedAdLoader {

    public final WeakReference<Activity> activityRef;
    public final EventCallback listener;
    public final String adId;
    /**
     * Passed unchanged as the last argument of rewardedAd. No limit on it is applied here.
     */
    public final int loadTimeout;
    public final String extraId;
    public final String rewardSlot;
    public final String rewardRatios;

    public RewardedAdLoader(WeakReference<Activity> activity, String adId, String extendParam, String s2cId, String rewardsAmount, int loadTimout,
                            EventCallback listener) {
        this.activityRef = activity;
        this.adId = adId;
        this.rewardSlot = s2cId;
        this.extraId = extendParam;
        this.rewardRatios = rewardsAmount;
        this.loadTimeout = loadTimout;
        this.listener = listener;
    }

    public void loadAd() {

        ApiV2.getInstance().rewardedAd(activityRef.get(), adId, rewardSlot, extraId, rewardRatios, true, 0, new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd zjRewardedAd) {
                Logger.log("H5Page", "onZjAdLoaded: " + adId);

                // onZjAdLoaded and onZjAdVideoCached fire together at load time, before the ad is
                // shown.
                listener.onEvent("onZjAdLoaded", "");
                listener.onEvent("onZjAdVideoCached", "");
                // Failures while attaching the listener or showing are logged and reported to the
                // listener as an error.
                try {
                    // Attached before show(), so the show, reward and close events of this display
                    // reach the callback.
                    zjRewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                        @Override
                        public void onRewardedAdShow() {
                            // 广告展示
                            listener.onEvent("onZjAdShow", "");
                        }

                        @Override
                        public void onRewardVerify(@NonNull String s) {
                            // Like the interstitial loader, the payload is the slot id.
                            listener.onEvent("onZjAdReward", adId);
                        }

                        @Override
                        public void onRewardedAdClose() {
                            // 广告关闭
                            listener.onEvent("onZjAdClose", "");
                        }

                        @Override
                        public void onRewardedAdClick() {
                            // 广告点击
                            listener.onEvent("onZjAdClick", "");
                        }

                        @Override
                        public void onRewardedAdShowError(int invalid, @NonNull String errorMsg) {
                            // Show failures arrive here, not as exceptions, and carry only the
                            // message.
                            listener.onEvent("onZjAdError", errorMsg);
                        }
                    });
                    zjRewardedAd.show(activityRef.get());
                } catch (Throwable e) {
                    // The full throwable is logged. The callback gets only the message, or "null"
                    // when there is none.
                    Logger.logThrowable(e);
                    listener.onEvent("onZjAdError", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                Logger.log("H5Page", "onZjAdError: " + errorCode + " | " + errorMsg);
                listener.onEvent("onZjAdError", errorMsg);
            }
        }, loadTimeout);
    }
}
