// Stand-in for the ZJ ad SDK (API v2) ZJRewardedAdInteractionListener.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    void onRewardedAdShow();

    void onRewardedAdClick();

    void onRewardedAdClose();

    void onRewardVerify(String extra);

    void onRewardedAdShowError(int errorCode, String errorMsg);
}
