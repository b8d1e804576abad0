// Stand-in for Pangle (PAG API) PAGInterstitialAd. No ad network here: loadAd loads a plain placeholder
// (standin.ads.PlaceholderAd); show reports showed, clicked when tapped, and dismissed when closed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import standin.ads.PlaceholderAd;

public abstract class PAGInterstitialAd {
    public static void loadAd(String slotId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new Placeholder());
            }
        });
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);

    static final class Placeholder extends PAGInterstitialAd {
        private PAGInterstitialAdInteractionListener listener;

        @Override
        public void setAdInteractionListener(PAGInterstitialAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void show(Activity activity) {
            PlaceholderAd.show(activity, new PlaceholderAd.Events() {
                public void onShow() {
                    if (listener != null) listener.onAdShowed();
                }

                public void onClick() {
                    if (listener != null) listener.onAdClicked();
                }

                public void onClose() {
                    if (listener != null) listener.onAdDismissed();
                }
            });
        }
    }
}
