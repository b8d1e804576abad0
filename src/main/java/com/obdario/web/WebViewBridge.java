package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Connects an android.webkit.WebView (the system engine, and the X5 stand-in built on it) to
 * the app's RensaVioWebViewClient / RensaVioWebChromeClient.
 */
public final class WebViewBridge {
    private static final Set<WebView> sPendingReset =
            Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    private WebViewBridge() {
    }

    private static void finishReset(WebView v, String url) {
        if ("about:blank".equals(url) && sPendingReset.remove(v)) {
            v.clearHistory();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebView view) {
        WebSettings s = view.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public static void setViewClient(final WebView view, final RensaVioWebViewClient client) {
        if (client == null) {
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView v, String url) {
                    super.onPageFinished(v, url);
                    finishReset(v, url);
                }
            });
            return;
        }
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(v, new WebRequest(request.getUrl().toString(),
                        request.isForMainFrame(), request.getMethod(), request.getRequestHeaders()));
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                return client.shouldOverrideUrlLoading(v, new WebRequest(url));
            }

            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, android.webkit.WebResourceError error) {
                client.onReceivedError(v, new WebRequest(request.getUrl().toString(), request.isForMainFrame(),
                        request.getMethod(), request.getRequestHeaders()),
                        new WebResourceError(error.getErrorCode(), error.getDescription()));
            }

            @Override
            public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(v, null, null, error);
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                super.onPageStarted(v, url, favicon);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                super.onPageFinished(v, url);
                finishReset(v, url);
            }
        });
    }

    public static void setChromeClient(final WebView view, final RensaVioWebChromeClient client) {
        if (client == null) {
            view.setWebChromeClient(new WebChromeClient());
            return;
        }
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                client.onReceivedTitle(v, title);
            }

            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                client.onProgressChanged(v, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView v, final ValueCallback<Uri[]> callback,
                                             final WebChromeClient.FileChooserParams params) {
                return client.onShowFileChooser(v, new UploadCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        callback.onReceiveValue(value);
                    }
                }, new RensaVioWebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        return params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE ? MODE_OPEN_MULTIPLE : MODE_OPEN;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return params.isCaptureEnabled();
                    }

                    @Override
                    public CharSequence getTitle() {
                        return params.getTitle();
                    }

                    @Override
                    public Intent createIntent() {
                        return params.createIntent();
                    }
                });
            }
        });
    }

    public static void evaluateJavascript(WebView view, String script, final UploadCallback<String> callback) {
        view.evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /** Back to a blank page with no history. */
    public static void resetState(WebView view) {
        view.stopLoading();
        sPendingReset.add(view);
        view.loadUrl("about:blank");
        view.clearHistory();
    }
}
