package com.zj.zjsdkplug.internal.webbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.callback.EventCallback;
import com.zj.zjsdkplug.internal.h5ad.AdLauncher;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * "ZjJSAdSdk": the page asks for an ad by type code and slot; the ad's events (onZjAdShow,
 * onZjAdReward, ...) come back to the page through {@link #notifyJs}.
 */
public class SystemAdBridge implements EventCallback {
    public final WeakReference<Activity> activityRef;
    public final WebView webView;
    public final String deviceId;

    public SystemAdBridge(Activity activity, WebView webView, String deviceId) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public void loadAd(final String adTypeCode, final String adId, final String extra, final String rewardSlot) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                new AdLauncher(activityRef, adTypeCode, adId, extra, rewardSlot, 0).setListener(SystemAdBridge.this).load();
            }
        });
    }

    @Override
    public void onEvent(String event, String data) {
        notifyJs(event, data);
    }

    /** Calls the page's ZjJSAdSdkCallback(event, data). */
    public void notifyJs(final String event, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:window.ZjJSAdSdkCallback&&ZjJSAdSdkCallback("
                        + JSONObject.quote(event) + "," + JSONObject.quote(data == null ? "" : data) + ")", null);
            }
        });
    }
}
