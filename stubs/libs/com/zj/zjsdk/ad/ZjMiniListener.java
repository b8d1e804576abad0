// Stand-in for the ZJ ad SDK's ZjMiniListener (mini-program ad events).
package com.zj.zjsdk.ad;

public interface ZjMiniListener {
    void onZjAdError(ZjAdError error);
}
