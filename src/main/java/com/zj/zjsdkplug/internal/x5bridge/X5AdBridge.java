package com.zj.zjsdkplug.internal.x5bridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.webbridge.SystemAdBridge;

/** {@link SystemAdBridge} for the X5 WebView. */
public class X5AdBridge extends SystemAdBridge {
    public X5AdBridge(Activity activity, WebView webView, String deviceId) {
        super(activity, webView, deviceId);
    }
}
