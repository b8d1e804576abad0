/*
 * A web view for payment pages that handles its own navigation. Every constructor leads to the
 * three-argument one, which configures the view and installs a page client and a chrome client.
 * Payment app URL schemes are handed to the system as view intents. One payment host is reloaded
 * with a Referer header taken from the app config, and any other URL is loaded in place. A caller
 * can register a PageLoadListener through setLoadCall to hear when progress reaches 100.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebRequest;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.util.HashMap;

public class KXQPayWebView extends RensaVioWebView {

    private PageLoadListener loadListener;

    public KXQPayWebView(@NonNull Context context) {
        this(context, null);
    }

    public KXQPayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KXQPayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Setup runs here once per instance; the two shorter constructors reach it through the
        // this() chain.
        ensureWebView();
    }

    private void ensureWebView() {


        initFromConfig();

        initWebSettings();
        setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onReceivedError(View view, WebRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // On a load error, the failed page is replaced with an empty HTML document.
                loadData("<html><head><body></body></head></html>", "text/html", "utf-8");

            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {

                String url = request.getUrl();
                // Starting the intent throws when no app handles the scheme. The catch shows a
                // toast and still returns true, so the view never tries to load the scheme URL
                // itself.
                try {
                    // hand payment app schemes over to the installed app
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("未安装对应的支付应用");
                    return true;
                }
                // The check uses contains rather than startsWith, so it also matches when the host
                // appears anywhere in the URL. The Referer value is the pay URL from the app
                // config.
                if (url.contains("https://wx.tenpay.com")) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", ApplicationBase.getConfig().getPay_url());
                    loadUrl(url, extraHeaders);
                    return true;
                }

                // Every branch returns true, so the view never falls back to its default
                // navigation. Other URLs are loaded explicitly here.
                loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(View view, Handler handler, SslErrorHandler sslHandler, SslError sslError) {
                // Base handling runs first, and then the user sees a payment-failed toast.
                super.onReceivedSslError(view, handler, sslHandler, sslError);
                ToastUtils.showToast("支付失败");
            }
        });



        setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onProgressChanged(View view, int progress) {
                super.onProgressChanged(view, progress);
                // Only full completion is reported. A listener set after progress already reached
                // 100 hears nothing for that load.
                if (loadListener != null && progress == 100) {
                    loadListener.onPageLoaded();
                }
            }
        });

    }

    /**
     * This replaces any earlier listener, and passing null stops the notifications.
     */
    public void setLoadCall(PageLoadListener loadCall) {
        this.loadListener = loadCall;
    }

    public interface PageLoadListener {
        void onPageLoaded();
    }

}
