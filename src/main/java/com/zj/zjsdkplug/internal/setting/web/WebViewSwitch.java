package com.zj.zjsdkplug.internal.setting.web;

/** Whether the plug-in's web pages use the X5 WebView (its settings say so) or the system one. */
public final class WebViewSwitch {
    private static final WebViewSwitch INSTANCE = new WebViewSwitch();
    private volatile boolean x5Enabled;

    public static WebViewSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isX5Enabled() {
        return x5Enabled;
    }
}
