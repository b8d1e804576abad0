// Stand-in for Pangle (ByteDance CSJ ad SDK) TTFullScreenVideoAd: a loaded full-screen video (here a placeholder, see standin.ads.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    long getExpirationTimestamp();

    int getFullVideoAdType();
}
