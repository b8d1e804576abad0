// Stand-in for Pangle (PAG API) PAGInterstitialAd. No ad network here: loadAd answers "no ad" (20001).
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public abstract class PAGInterstitialAd {
    public static void loadAd(String slotId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MSG);
            }
        });
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);
}
