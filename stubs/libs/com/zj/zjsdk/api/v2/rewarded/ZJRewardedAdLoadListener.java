// Stand-in for the ZJ ad SDK (API v2) ZJRewardedAdLoadListener.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onAdLoaded(ZJRewardedAd ad);

    void onError(int errorCode, String errorMsg);
}
