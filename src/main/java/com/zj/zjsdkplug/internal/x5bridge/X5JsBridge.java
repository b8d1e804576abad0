package com.zj.zjsdkplug.internal.x5bridge;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.webbridge.SystemJsBridge;

/** {@link SystemJsBridge} for the X5 WebView. */
public class X5JsBridge extends SystemJsBridge {
    public X5JsBridge(WebView webView, String wxAppId, String deviceId, String installId, String timestamp, String extraInfo, String version) {
        super(webView, wxAppId, deviceId, installId, timestamp, extraInfo, version);
    }
}
