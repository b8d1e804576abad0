// Stand-in for the ZJ ad SDK's ZjNativeAd (an express feed ad the app renders into a container).
package com.zj.zjsdk.ad;

import android.view.View;
import android.view.ViewGroup;

public interface ZjNativeAd {
    interface FeedFullVideoAdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onZjAdClose();
    }

    interface FeedVideoPlayListener {
    }

    int getECPM();

    void render(ViewGroup container);

    View getExpressAdView();

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void onResume();

    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdError(ZjAdError error);
}
