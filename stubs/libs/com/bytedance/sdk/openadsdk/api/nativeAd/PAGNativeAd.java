// Stand-in for Pangle (PAG API) PAGNativeAd. No ad network here: loadAd answers "no ad" (20001).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.List;

public abstract class PAGNativeAd {
    public static void loadAd(String slotId, PAGNativeRequest request, final PAGNativeAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MSG);
            }
        });
    }

    public abstract PAGNativeAdData getNativeAdData();

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                    View dislikeView, PAGNativeAdInteractionListener listener);
}
