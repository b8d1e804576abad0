// Stand-in for Kuaishou ad SDK (kwad) KsLoadManager (loads ads).
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    void loadNativeAd(KsScene scene, NativeAdListener listener);
}
