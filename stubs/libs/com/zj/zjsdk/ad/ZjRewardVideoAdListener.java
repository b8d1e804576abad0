// Stand-in for the ZJ ad SDK's ZjRewardVideoAdListener.
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdLoaded(String id);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError error);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();

    void onZjAdError(ZjAdError error);

    void onZjAdReward(String id);

    void onZjAdTradeId(String tradeId, String extra, boolean verified);
}
