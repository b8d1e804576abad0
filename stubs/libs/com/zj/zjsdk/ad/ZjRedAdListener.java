// Stand-in for the ZJ ad SDK's ZjRedAdListener (red-packet ad events).
package com.zj.zjsdk.ad;

public interface ZjRedAdListener {
    void onZjAdLoad();

    void onZjAdShow();

    void onZjVoiceComplete();

    void onZjAdSuccess(int ecpm, int step, boolean isGeneratePacket);

    float onGetRewardInfo(int ecpm, int step, boolean isGeneratePacket);

    void onZjAdClose();

    void onZjAdError(ZjAdError error);
}
