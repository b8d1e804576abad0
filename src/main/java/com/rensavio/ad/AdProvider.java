/*
 * Contract for a reward ad: load, request with an optional orientation and listener, show, and
 * release its SDK objects.
 */
package com.rensavio.ad;

public interface AdProvider {
    void loadAd(String userId, String codeId);

    void requestAd(String userId, String codeId, int orientation);

    void requestAd(String userId, String codeId, int orientation, RewardAdListener rewardListener);

    void requestAd(String userId, String codeId, RewardAdListener rewardListener);

    void onRelease();

    void showAd();
}
