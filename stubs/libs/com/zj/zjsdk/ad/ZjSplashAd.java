// Stand-in for the ZJ ad SDK's ZjSplashAd. As the real SDK does, it hands the splash to its plug-in
// (com.zj.zjsdkplug.ApiV2.splashAd, found by name through core.PluginLoader): the plug-in loads the
// slot's ad from the network its ad server names (CSJ, Pangle app-open, or its DSP splash loader),
// shows it in the container and reports its events under the plug-in's DSP splash listener names;
// they are passed on under this listener's names.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.core.PluginLoader;

public class ZjSplashAd {
    private static final int COUNTDOWN_SECONDS = 5;
    private final Activity activity;
    private final ZjSplashAdListener listener;
    private final String posId;
    private final int fetchDelay;

    /** fetchDelay: how long (ms) the ad may take to arrive. */
    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String posId, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
        this.fetchDelay = fetchDelay;
    }

    /** Loads the ad and shows it in container as soon as it arrives. */
    public void fetchAndShowIn(ViewGroup container) {
        try {
            Object events = PluginLoader.listener("com.zj.zjdsp.ad.ZjDspSplashAdListener", new PluginLoader.Handler() {
                @Override
                public void on(String method, Object[] args) {
                    if (listener == null) return;
                    switch (method) {
                        case "onSplashAdLoaded":
                            listener.onZjAdLoaded();
                            break;
                        case "onSplashAdShow":
                            listener.onZjAdShow();
                            break;
                        case "onSplashAdClicked":
                            listener.onZjAdClicked();
                            break;
                        case "onSplashAdDismissed":
                            listener.onZjAdTickOver();
                            listener.onZjAdDismissed();
                            break;
                        case "onSplashAdError":
                            listener.onZjAdError(error(args[0]));
                            break;
                        default:
                            break;
                    }
                }
            });
            PluginLoader.callApi("splashAd", activity, posId, container,
                    events, fetchDelay, COUNTDOWN_SECONDS);
        } catch (Exception e) {
            if (listener != null) listener.onZjAdError(new ZjAdError(ZjAdError.NO_AD, "plug-in not loaded: " + e));
        }
    }

    /** The plug-in's error (getErrorCode / getErrorMsg) as the SDK's. */
    private static ZjAdError error(Object pluginError) {
        try {
            return new ZjAdError((Integer) PluginLoader.call(pluginError.getClass(), pluginError, "getErrorCode"),
                    String.valueOf(PluginLoader.call(pluginError.getClass(), pluginError, "getErrorMsg")));
        } catch (Exception e) {
            return new ZjAdError(ZjAdError.NO_AD, String.valueOf(pluginError));
        }
    }
}
