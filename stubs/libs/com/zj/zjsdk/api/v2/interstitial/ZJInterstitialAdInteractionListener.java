// Stand-in for the ZJ ad SDK (API v2) ZJInterstitialAdInteractionListener.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdInteractionListener {
    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdClose();

    void onInterstitialAdShowError(int errorCode, String errorMsg);
}
