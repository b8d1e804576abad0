package com.zj.zjsdkplug.internal.webbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** "ZjJSSdk": what the page reads about its host: WeChat app id, device id, install id, time, extra info, plug-in version. */
public class SystemJsBridge {
    public final WebView webView;
    public final String wxAppId;
    public final String deviceId;
    public final String installId;
    public final String timestamp;
    public final String extraInfo;
    public final String version;

    public SystemJsBridge(WebView webView, String wxAppId, String deviceId, String installId, String timestamp, String extraInfo, String version) {
        this.webView = webView;
        this.wxAppId = wxAppId;
        this.deviceId = deviceId;
        this.installId = installId;
        this.timestamp = timestamp;
        this.extraInfo = extraInfo;
        this.version = version;
    }

    @JavascriptInterface
    public String getWxAppId() {
        return wxAppId;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return deviceId;
    }

    @JavascriptInterface
    public String getInstallId() {
        return installId;
    }

    @JavascriptInterface
    public String getTimestamp() {
        return timestamp;
    }

    @JavascriptInterface
    public String getExtraInfo() {
        return extraInfo;
    }

    @JavascriptInterface
    public String getVersion() {
        return version;
    }
}
