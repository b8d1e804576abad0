package com.zj.zjdsp.internal.callback;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

/** What the rewarded / full-screen video facade asks of its loader. */
public interface RewardVideoCallback {
    void requestAds();

    void dispatchResults();

    void notifyError(ZjDspAdError error);

    void showAd(Activity activity);

    boolean isValid();

    void setRewardOptions(ZjDspRewardVideoAd.RewardOptions options);

    void setSoundEnabled(boolean enable);

    void setAutoPlay(boolean auto);

    void setCountdown(int seconds);

    void setSkippable(boolean skippable);

    void setShowEndCard(boolean showEndCard);

    void setFullScreen(boolean full);
}
