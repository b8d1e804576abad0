// Stand-in for Pangle (PAG API) PAGNativeAd. No ad network here: loadAd answers with a placeholder ad
// (standin.ads.PlaceholderAd): texts "AD", image media; bound to the app's views it reports showed
// and clicked.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import standin.ads.PlaceholderAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.List;

public abstract class PAGNativeAd {
    public static void loadAd(String slotId, PAGNativeRequest request, final PAGNativeAdLoadListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new Placeholder());
            }
        });
    }

    public abstract PAGNativeAdData getNativeAdData();

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                    View dislikeView, PAGNativeAdInteractionListener listener);

    static final class Placeholder extends PAGNativeAd implements PAGNativeAdData {
        public PAGNativeAdData getNativeAdData() {
            return this;
        }

        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               View dislikeView, final PAGNativeAdInteractionListener l) {
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (l != null) l.onAdShowed();
                }

                public void onClick() {
                    if (l != null) l.onAdClicked();
                }
            });
        }

        public String getTitle() {
            return "AD";
        }

        public String getDescription() {
            return "";
        }

        public String getButtonText() {
            return "";
        }

        public PAGImageItem getIcon() {
            return new PAGImageItem("");
        }

        public PAGMediaView getMediaView() {
            return null;
        }

        public PAGNativeMediaType getMediaType() {
            return PAGNativeMediaType.PAGNativeMediaTypeImage;
        }
    }
}
