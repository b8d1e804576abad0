package com.zj.zjsdkplug.internal.webhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavio.android.sdk.utils.log.Logger;

/**
 * Sets up a web page of the plug-in (JavaScript, storage, links kept in the page) and its file
 * chooser: the chosen file comes back through {@link #onChooseFileResult} (request 40004).
 */
public final class SystemWebHelper {
    private static ValueCallback<Uri[]> pendingChooser;

    private SystemWebHelper() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setup(WebView webView, final Activity activity, String url, String type) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        Logger.debug("WebHelper", type + " " + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                if (u.startsWith("http://") || u.startsWith("https://")) return false;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
                } catch (Exception e) {
                    Logger.warn("WebHelper", "no app for " + u);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                pendingChooser = callback;
                try {
                    activity.startActivityForResult(params.createIntent(), 40004);
                } catch (Exception e) {
                    onChooseFileResult(null);
                }
                return true;
            }
        });
    }

    public static void onChooseFileResult(Intent data) {
        ValueCallback<Uri[]> callback = pendingChooser;
        pendingChooser = null;
        if (callback != null) {
            callback.onReceiveValue(data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
        }
    }
}
