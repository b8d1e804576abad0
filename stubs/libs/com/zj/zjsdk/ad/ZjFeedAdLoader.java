// Stand-in for the ZJ ad SDK's express feed ad request. As the real SDK does, it hands the request
// to its plug-in (com.zj.zjsdkplug.ApiV2.feedAd, found by name through core.PluginLoader), whose
// feed loader loads the slot's ads; each comes back as a ZjNativeAd the app renders into a
// container. The plug-in asks the ad server which network serves the slot.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.core.PluginLoader;

import java.util.List;

public class ZjFeedAdLoader {
    public interface Listener {
        void onZjFeedAdLoaded(List<ZjNativeAd> ads);

        void onZjAdError(ZjAdError error);
    }

    private final Activity activity;
    private final String posId;
    private final ViewGroup container;
    private final Listener listener;

    /** container: where the ads will show (their size follows it). */
    public ZjFeedAdLoader(Activity activity, String posId, ViewGroup container, Listener listener) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd(int count) {
        try {
            PluginLoader.callApi("feedAd", activity, posId, container, count, listener);
        } catch (Exception e) {
            if (listener != null) listener.onZjAdError(new ZjAdError(ZjAdError.NO_AD, "plug-in not loaded: " + (e.getCause() != null ? e.getCause() : e)));
        }
    }
}
