package com.zj.zjdsp.internal.callback;

import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/** What a splash facade asks of its loader. */
public interface SplashAdCallback {
    void requestAds();

    void loadAdInto(ViewGroup container);

    void showAd(ViewGroup container);

    void dispatchResults();

    void notifyError(ZjDspAdError error);

    void setClickable(boolean clickable);

    void setCountdown(int seconds);

    void setSkippable(boolean skippable);

    void setShowEndCard(boolean showEndCard);

    void setFullScreen(boolean full);
}
