// Stand-in for Pangle (PAG API) PAGAppOpenAd. No ad network here: loadAd answers "no ad" (20001).
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public abstract class PAGAppOpenAd {
    public static void loadAd(String slotId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MSG);
            }
        });
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
