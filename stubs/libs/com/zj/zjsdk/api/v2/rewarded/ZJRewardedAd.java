// Stand-in for the ZJ ad SDK (API v2) ZJRewardedAd: a loaded rewarded ad.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

public interface ZJRewardedAd {
    void setAdInteractionListener(ZJRewardedAdInteractionListener listener);

    void show(Activity activity);
}
