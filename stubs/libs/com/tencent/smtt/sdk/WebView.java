// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: backed by android.webkit.WebView, whose
// API (loadUrl, JavaScript interfaces, history, destroy, ...) is what the callers use.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** X5 answers its core's extension string; the system WebView has none. */
    public String getX5WebViewExtensionString() {
        return "";
    }
}
