// Stand-in for the ZJ ad SDK (API v2) ZJInterstitialAdLoadListener.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onAdLoaded(ZJInterstitialAd ad);

    void onError(int errorCode, String errorMsg);
}
