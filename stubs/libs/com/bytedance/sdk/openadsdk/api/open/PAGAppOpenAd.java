// Stand-in for Pangle (PAG API) PAGAppOpenAd. No ad network here: loadAd loads a plain placeholder
// (standin.ads.PlaceholderAd); show reports showed, clicked when tapped, and dismissed when closed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import standin.ads.PlaceholderAd;

public abstract class PAGAppOpenAd {
    public static void loadAd(String slotId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new Placeholder());
            }
        });
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);

    static final class Placeholder extends PAGAppOpenAd {
        private PAGAppOpenAdInteractionListener listener;

        @Override
        public void setAdInteractionListener(PAGAppOpenAdInteractionListener l) {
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
