// Stand-in for the ZJ ad SDK's ZjNativeAdData: the app-facing wrapper of one channel's
// self-rendered ad (ZjNativeAdDataAdapter).
package com.zj.zjsdk.ad.natives;

public class ZjNativeAdData {
    private final ZjNativeAdDataAdapter adapter;

    public ZjNativeAdData(ZjNativeAdDataAdapter adapter) {
        this.adapter = adapter;
    }
}
