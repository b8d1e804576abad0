package com.zj.zjsdkplug.internal.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/** "ZjJSAppSdk": the page opens links outside and asks for permissions (answered to the page as "permission"). */
public class SystemAppBridge {
    public final WeakReference<Activity> activityRef;
    public final WebView webView;
    public final String deviceId;

    public SystemAppBridge(Activity activity, WebView webView, String deviceId) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @JavascriptInterface
    public void requestPermissions(String permissions) {
        Activity activity = activityRef.get();
        if (activity != null && permissions != null) {
            activity.requestPermissions(permissions.split(","), 40003);
        }
    }
}
