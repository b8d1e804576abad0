// Stand-in for iBookStar (Youmi-based feed ad SDK, com.iBookStar) YmConfig. No ad network here: the load manager answers every request with
// onError (no ad) on the main thread.
package com.iBookStar.views;

import android.os.Handler;
import android.os.Looper;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;

public class YmConfig {
    public static final int NO_AD = 10001;

    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager() {
        @Override
        public void loadFeedListNativeAd(YmScene scene, final FeedListNativeAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_AD, "no ad");
                    }
                }
            });
        }
    };

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
