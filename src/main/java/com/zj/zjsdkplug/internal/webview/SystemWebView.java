package com.zj.zjsdkplug.internal.webview;

import android.content.Context;
import android.webkit.WebView;

/** The system WebView the plug-in's web pages use when X5 is off. */
public class SystemWebView extends WebView {
    public SystemWebView(Context context) {
        super(context);
    }
}
