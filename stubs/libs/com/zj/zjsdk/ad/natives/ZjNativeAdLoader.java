// Stand-in for the ZJ ad SDK's self-rendered (native) ad request. As the real SDK does, it hands the
// request to its plug-in (com.zj.zjsdkplug.ApiV2.nativeAd, found by name through core.PluginLoader),
// whose network loader loads the slot's ads; they come back as ZjNativeAdData for the app to bind to
// its own views. The plug-in asks the ad server which network serves the slot.
package com.zj.zjsdk.ad.natives;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.core.PluginLoader;

import java.util.List;

public class ZjNativeAdLoader {
    public interface Listener {
        void onZjNativeAdLoaded(List<ZjNativeAdData> ads);

        void onZjAdError(ZjAdError error);
    }

    private final Activity activity;
    private final String posId;
    private final Listener listener;

    public ZjNativeAdLoader(Activity activity, String posId, Listener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(int count) {
        try {
            PluginLoader.callApi("nativeAd", activity, posId, count, listener);
        } catch (Exception e) {
            if (listener != null) listener.onZjAdError(new ZjAdError(ZjAdError.NO_AD, "plug-in not loaded: " + (e.getCause() != null ? e.getCause() : e)));
        }
    }
}
