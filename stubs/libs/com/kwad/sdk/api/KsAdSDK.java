// Stand-in for Kuaishou ad SDK (kwad) KsAdSDK. No ad network here: a native ad request answers (on
// the main thread) with placeholder ads (standin.ads.PlaceholderAd): texts "AD", no images; bound to
// the app's views they report shown and clicked.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ads.PlaceholderAd;

import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        List<KsNativeAd> ads = new ArrayList<>();
                        ads.add(new Placeholder());
                        listener.onNativeAdLoad(ads);
                    }
                }
            });
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static final class Placeholder implements KsNativeAd {
        public int getInteractionType() {
            return 0;
        }

        public int getMaterialType() {
            return 2;
        }

        public String getAppName() {
            return "AD";
        }

        public String getProductName() {
            return "AD";
        }

        public String getAppIconUrl() {
            return "";
        }

        public String getAdDescription() {
            return "";
        }

        public String getActionDescription() {
            return "";
        }

        public float getAppScore() {
            return 0;
        }

        public int getVideoDuration() {
            return 0;
        }

        public List<KsImage> getImageList() {
            return new ArrayList<>();
        }

        public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener l) {
            registerViewForInteraction(activity, container, new ArrayList<>(clickViews.keySet()), l);
        }

        public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener l) {
            final KsNativeAd self = this;
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (l != null) l.onAdShow(self);
                }

                public void onClick() {
                    if (l != null) l.onAdClicked(null, self);
                }
            });
        }

        public void setVideoPlayListener(VideoPlayListener l) {
        }

        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return null;
        }
    }
}
