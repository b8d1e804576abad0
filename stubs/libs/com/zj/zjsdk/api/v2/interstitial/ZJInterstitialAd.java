// Stand-in for the ZJ ad SDK (API v2) ZJInterstitialAd: a loaded interstitial (here a placeholder, see standin.ads.PlaceholderAd).
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;

import com.zj.zjsdk.api.v2.ZJRewardListener;

public interface ZJInterstitialAd {
    void setAdInteractionListener(ZJInterstitialAdInteractionListener listener);

    void setRewardListener(ZJRewardListener listener);

    void show(Activity activity);
}
