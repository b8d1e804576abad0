package com.zj.zjsdkplug.internal.x5bridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.webbridge.SystemAppBridge;

/** {@link SystemAppBridge} for the X5 WebView. */
public class X5AppBridge extends SystemAppBridge {
    public X5AppBridge(Activity activity, WebView webView, String deviceId) {
        super(activity, webView, deviceId);
    }
}
