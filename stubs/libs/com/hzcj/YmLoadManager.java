// Stand-in for HZCJ (Youmi-based feed ad SDK, com.hzcj) YmLoadManager (loads feed ads).
package com.hzcj;

import java.util.List;

public interface YmLoadManager {
    interface FeedListNativeAdListener {
        void onError(int code, String msg);

        void onFeedListNativeAdLoad(List<YmFeedListNativeAd> ads);
    }

    void loadFeedListNativeAd(YmScene scene, FeedListNativeAdListener listener);
}
