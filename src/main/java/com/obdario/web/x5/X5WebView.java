package com.obdario.web.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.UploadCallback;
import com.obdario.web.WebViewApi;
import com.obdario.web.WebViewBridge;

/** The X5 engine's web view (the X5 SDK stand-in runs on the system engine), driven through WebViewApi and the app's web clients. */
public class X5WebView extends com.tencent.smtt.sdk.WebView implements WebViewApi {

    public X5WebView(Context context) {
        super(context);
        WebViewBridge.initSettings(this);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewBridge.initSettings(this);
    }

    /** JavaScript, DOM storage and wide view port on. */
    public void initSettings() {
        WebViewBridge.initSettings(this);
    }

    @Override
    public void setRensaVioWebChromeClient(RensaVioWebChromeClient chromeClient) {
        WebViewBridge.setChromeClient(this, chromeClient);
    }

    @Override
    public void setRensaVioWebViewClient(RensaVioWebViewClient webViewClient) {
        WebViewBridge.setViewClient(this, webViewClient);
    }

    @Override
    public void resetState() {
        WebViewBridge.resetState(this);
    }

    @Override
    public void setCacheMode(int cacheMode) {
        getSettings().setCacheMode(cacheMode);
    }

    @Override
    public void setMixedContentMode(int mode) {
        getSettings().setMixedContentMode(mode);
    }

    @Override
    public void setJavaScriptEnabled(boolean enable) {
        getSettings().setJavaScriptEnabled(enable);
    }

    public void setScrollbarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
        setHorizontalScrollBarEnabled(enabled);
    }

    public void evaluateJavascript(String script, UploadCallback<String> resultCallback) {
        WebViewBridge.evaluateJavascript(this, script, resultCallback);
    }
}
