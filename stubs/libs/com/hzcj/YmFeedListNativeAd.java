// Stand-in for HZCJ (Youmi-based feed ad SDK, com.hzcj) YmFeedListNativeAd: one loaded feed ad (here a placeholder, see standin.ads.PlaceholderAd).
package com.hzcj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hzcj.views.YmMediaAdView;

import java.util.List;

public interface YmFeedListNativeAd {
    interface FeedListNativeAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdError();
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getAdPatternType();

    boolean isAppAd();

    boolean isVideoAd();

    void attach(Activity activity);

    void bindView(ViewGroup container, List<View> clickViews, FeedListNativeAdInteractionListener listener);

    void bindMediaView(YmMediaAdView mediaView);

    void resume();

    void destroy();
}
