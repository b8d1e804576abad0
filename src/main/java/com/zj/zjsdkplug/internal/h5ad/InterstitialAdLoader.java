/*
 * Loads an interstitial ad for one slot through the shared ApiV2 instance and shows it as soon as
 * it loads, with no caching step in between. Each SDK callback becomes a named event on the
 * EventCallback, with an empty payload except for errors and rewards. Load failures go through
 * onError. Failures while wiring or showing the loaded ad are caught inside onAdLoaded and
 * reported as onZjAdError.
 */
package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.callback.EventCallback;
import com.rensavio.android.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InterstitialAdLoader {

    /**
     * Read with get() both at load time and again at show time, so each call sees whichever
     * Activity is still referenced at that moment.
     */
    public final WeakReference<Activity> activityRef;
    public final EventCallback listener;
    public final String adId;
    public final String extraId;

    public InterstitialAdLoader(WeakReference<Activity> activity, String adId, String extendParam, EventCallback listener) {
        this.activityRef = activity;
        this.adId = adId;
        this.extraId = extendParam;
        this.listener = listener;
    }

    public void loadAd() {

        // The load listener is the only path to showing. Nothing is kept on this object, so each
        // loadAd call requests and shows a fresh ad.
        ApiV2.getInstance().interstitialAd(activityRef.get(), adId, extraId, false, 0, new ZJInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJInterstitialAd zjInterstitialAd) {
                // Sent before any listener is attached, so a caller can receive onZjAdLoaded
                // followed by onZjAdError if wiring or showing throws.
                listener.onEvent("onZjAdLoaded", "");
                // Anything thrown while attaching listeners or showing is logged and reported as
                // an error, after the listener has already seen onZjAdLoaded.
                try {
                    // Both listeners are attached before show() is called, so events raised by the
                    // show reach the callback.
                    zjInterstitialAd.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {
                        @Override
                        public void onInterstitialAdClick() {
                            // 点击
                            listener.onEvent("onZjAdClicked", "");
                        }

                        @Override
                        public void onInterstitialAdShow() {
                            // 展示
                            listener.onEvent("onZjAdShow", "");
                        }

                        @Override
                        public void onInterstitialAdClose() {
                            // 关闭
                            listener.onEvent("onZjAdClosed", "");
                        }

                        @Override
                        public void onInterstitialAdShowError(
                                int errorCode, @NonNull String errorMsg) {
                        }
                    });
                    zjInterstitialAd.setRewardListener(new ZJRewardListener() {
                        @Override
                        public void onRewardVerify(@Nullable Map<String, Object> map) {
                            // The payload is the slot id, not the reward map, so callers can tell
                            // which slot paid out.
                            listener.onEvent("onZjAdReward", adId);
                        }
                    });
                    zjInterstitialAd.show(activityRef.get());
                } catch (Throwable e) {
                    Logger.log("H5Page", "onZJAdShowFailed: " + e);
                    listener.onEvent("onZjAdError", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                Logger.log("H5Page", "onZJAdError: " + errorCode + " | " + errorMsg);
                // Only the message reaches the callback. The numeric code is kept in the log
                // alone.
                listener.onEvent("onZjAdError", errorMsg);
            }
        });
    }
}
