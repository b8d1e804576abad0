package com.obdario.common.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.obdario.web.WebViewApi;

/**
 * The object a web page reaches as window.android: its calls (sendGift, sendMessage, showToast,
 * finish, onGameStart, closeGameResult) go to the screen's JsBridgeCallback on the main thread.
 * nativeCallWeb runs a script in the page; stop/start pause and resume the page.
 */
public class JsAndroidInterface {
    private final WebViewApi webView;
    private final JsBridgeCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsAndroidInterface(WebViewApi webView) {
        this(webView, null);
    }

    public JsAndroidInterface(WebViewApi webView, JsBridgeCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    /** Runs a script in the page, e.g. "ALSdk.gameExit()". */
    public void nativeCallWeb(String script) {
        if (webView != null && script != null) {
            main.post(() -> webView.loadUrl("javascript:" + script));
        }
    }

    /** Calls the page's function with one text argument. */
    public void nativeCallWeb(String function, String argument) {
        String arg = argument == null ? "" : argument.replace("\\", "\\\\").replace("'", "\\'");
        nativeCallWeb(function + "('" + arg + "')");
    }

    public void start() {
        if (webView != null) webView.onResume();
    }

    public void stop() {
        if (webView != null) webView.onPause();
    }

    private void post(Runnable r) {
        if (callback != null) main.post(r);
    }

    @JavascriptInterface
    public void sendGift(final String json) {
        post(() -> callback.sendGift(json));
    }

    @JavascriptInterface
    public void sendMessage(final String json) {
        post(() -> callback.sendMessage(json));
    }

    @JavascriptInterface
    public void showToast(final String text) {
        post(() -> callback.showToast(text));
    }

    @JavascriptInterface
    public void finish() {
        post(() -> callback.finish());
    }

    @JavascriptInterface
    public void onGameStart() {
        post(() -> callback.onGameStart());
    }

    @JavascriptInterface
    public void closeGameResult() {
        post(() -> callback.closeGameResult());
    }
}
