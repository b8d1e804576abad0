// Stand-in for iBookStar (Youmi-based feed ad SDK, com.iBookStar) YmLoadManager (loads feed ads).
package com.iBookStar;

import java.util.List;

public interface YmLoadManager {
    interface FeedListNativeAdListener {
        void onError(int code, String msg);

        void onFeedListNativeAdLoad(List<YmFeedListNativeAd> ads);
    }

    void loadFeedListNativeAd(YmScene scene, FeedListNativeAdListener listener);
}
