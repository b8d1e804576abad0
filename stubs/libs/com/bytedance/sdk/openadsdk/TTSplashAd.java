// Stand-in for Pangle (ByteDance CSJ ad SDK) TTSplashAd: a loaded splash ad (here a placeholder, see standin.ads.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
