/*
 * Gives RensaVioWebView a base web client with empty error callbacks and a
 * shouldOverrideUrlLoading that returns false, so subclasses override only what they need.
 * handleLoginUrl rewrites own-domain login page URLs to carry the common request parameters and
 * loads the result in whichever engine raised the navigation.
 */
package com.obdario.web;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;

import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;

public class RensaVioWebViewClient {

    public void onReceivedSslError(View webView, Handler handler, com.tencent.smtt.export.external.interfaces.SslErrorHandler errorHandler, SslError sslError) {
    }

    public void onReceivedError(View webView, WebRequest request, WebResourceError error) {
    }

    /**
     * Returning false lets the view load the URL itself.
     */
    public boolean shouldOverrideUrlLoading(View webView, WebRequest request) {
        return false;
    }

    /**
     * 判断是否登录页面。执行登录操作
     *
     * @param view
     * @param url
     * @return true 已经加載URL。
     */
    public boolean handleLoginUrl(View view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Both the exact path and an own-domain host are required; any other URL returns
            // false.
            if("/weblogin.php".equals(path) && RensaVioWebView.isOwnHost(url)) {
                StringBuilder sb = new StringBuilder(url);
                int index = url.indexOf("?");
                if(index < 0) {// 没有？
                    if(view instanceof WebKitWebView) {
                        ((WebKitWebView)view).loadUrl(sb.append("?").append(NetApi.getCommonParams(ApplicationBase.getAppInstance())).toString());
                    } else if(view instanceof X5WebView) {
                        ((X5WebView)view).loadUrl(sb.append("?").append(NetApi.getCommonParams(ApplicationBase.getAppInstance())).toString());
                    }
                } else {
                    if(view instanceof WebKitWebView) {
                        ((WebKitWebView)view).loadUrl(url.substring(0, index+1) + NetApi.getCommonParams(ApplicationBase.getAppInstance()) + "&" + url.substring(index+1));
                    } else if(view instanceof X5WebView) {
                        ((X5WebView)view).loadUrl(url.substring(0, index+1) + NetApi.getCommonParams(ApplicationBase.getAppInstance()) + "&" + url.substring(index+1));
                    }
                }
                // Returns true even when the view is neither engine type and nothing was loaded.
                return true;
            }
        } catch (Exception e) {

        }
        // Any exception while parsing or building the URL also ends here with false, so the view
        // loads the original URL.
        return false;
    }
}
