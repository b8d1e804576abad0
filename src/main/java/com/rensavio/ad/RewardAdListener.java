/*
 * Events that the reward ads forward from SDK callbacks; onCached receives the ad's autoShow flag.
 */
package com.rensavio.ad;

public interface RewardAdListener {
    void onCached(boolean verify);

    void onClose();

    void onError(int code, String msg);

    void onLoaded();

    void onRewardedAdShow();

    void onSkippedVideo();

    void onVideoError();
}
