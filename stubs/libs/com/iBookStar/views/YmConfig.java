// Stand-in for iBookStar (Youmi-based feed ad SDK, com.iBookStar) YmConfig. No ad network here: the load manager answers (on
// the main thread) with a placeholder feed ad (standin.ads.PlaceholderAd): texts "AD", no images;
// bound to the app's views it reports shown and clicked.
package com.iBookStar.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iBookStar.YmFeedListNativeAd;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAd;

import android.os.Handler;
import android.os.Looper;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager() {
        @Override
        public void loadFeedListNativeAd(YmScene scene, final FeedListNativeAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        List<YmFeedListNativeAd> ads = new ArrayList<>();
                        ads.add(new Placeholder());
                        listener.onFeedListNativeAdLoad(ads);
                    }
                }
            });
        }
    };

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static final class Placeholder implements YmFeedListNativeAd {
        public String getTitle() {
            return "AD";
        }

        public String getDesc() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImageUrl() {
            return "";
        }

        public int getAdPatternType() {
            return 1;
        }

        public boolean isAppAd() {
            return false;
        }

        public boolean isVideoAd() {
            return false;
        }

        public void attach(Activity activity) {
        }

        public void bindView(ViewGroup container, List<View> clickViews, final FeedListNativeAdInteractionListener l) {
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (l != null) l.onAdShow();
                }

                public void onClick() {
                    if (l != null) l.onAdClick();
                }
            });
        }

        public void bindMediaView(YmMediaAdView mediaView) {
        }

        public void resume() {
        }

        public void destroy() {
        }
    }
}
