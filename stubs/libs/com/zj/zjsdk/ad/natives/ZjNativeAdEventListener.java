// Stand-in for the ZJ ad SDK's ZjNativeAdEventListener (self-rendered ad shown/clicked/error).
package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

public interface ZjNativeAdEventListener {
    void onZjAdShown();

    void onZjAdClicked();

    void onZjAdError(ZjAdError error);
}
