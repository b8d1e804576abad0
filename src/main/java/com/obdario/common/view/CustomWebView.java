/*
 * A FrameLayout that inflates a layout holding an X5WebView, a white cover view and a hidden close
 * icon, installs web clients and a JavaScript bridge named "android", and loads one URL at a time.
 * Link clicks are passed to LinkOpener rather than followed in place. Load and SSL errors reload
 * the stored url with the white cover shown, up to three retries, then clear running and report a
 * failure code to OnLoadListener. The one-argument loadUrl resets the retry budget; the
 * two-argument form used by the retries does not.
 */
package com.obdario.common.view;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.link.LinkOpener;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebRequest;
import com.obdario.web.UploadCallback;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class CustomWebView extends FrameLayout {

    private static final String TAG   = "CustomWebView";
    /**
     * Set true by resume, false by pause, by setRunning, and when retries run out while a listener
     * is set; only read through isRunning.
     */
    private              boolean running;
    private OnLoadListener onLoadListener;
    /**
     * Last URL given to loadUrl; both error callbacks reload this value.
     */
    private String url = "";
    private X5WebView webView;
    private View       whiteView;
    private ImageView  closeAdIcon;
    private Context    context;
    JsAndroidInterface jsInterface;
    /**
     * Retries used for the current URL, shared by load and SSL errors; reset only by
     * loadUrl(String).
     */
    private int        loadRetryCount;

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public String getUrl() {
        return url;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always returns true, so shouldOverrideUrlLoading consumes every non-empty URL and the web
     * view never navigates to it itself.
     */
    private boolean handleUrl(String url) {
        LinkOpener.open(url, context);
        return true;
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.nearby_ad_headview, this);
        closeAdIcon = (ImageView) findViewById(R.id.iv_close_ad_tip);
        whiteView = findViewById(R.id.viewWhite);
        closeAdIcon.setVisibility(GONE);
        webView = (X5WebView) findViewById(R.id.webView_ad);
        setupClients();
        setupWebView();
        jsInterface = new JsAndroidInterface(webView);
        webView.addJavascriptInterface(jsInterface, "android");
    }

    private void setupWebView() {
        webView.initSettings();
        // Posted so the scrollbar change runs later from the view's message queue rather than
        // during construction.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.setScrollbarEnabled(false);
                }
            }
        });
    }

    private void setupClients() {
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(View webView, UploadCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public void onReceivedTitle(View webview, String title) {
                super.onReceivedTitle(webview, title);
            }
        });
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View webview, WebRequest request) {
                // Any link click removes the white cover, even when the click is then handed to
                // LinkOpener.
                whiteView.setVisibility(GONE);
                if (request != null && StringUtils.isNotEmpty(request.getUrl())) {
                    if (handleUrl(request.getUrl())) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webview, request);
            }

            @Override
            public void onReceivedError(View webView, WebRequest request, WebResourceError error) {
                whiteView.setVisibility(View.VISIBLE);
                if (CustomWebView.this.webView != null) {
                    // Replaces the failed page with an empty document before retrying or
                    // reporting.
                    CustomWebView.this.webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
                // Retry up to three times before reporting the failure
                if (loadRetryCount < 3) {
                    loadRetryCount++;
                    loadUrl(url, true);
                } else {
                    if (onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadFailed(0);
                    }
                }
                Logger.debug(TAG, "加载失败");
            }

            @Override
            public void onReceivedSslError(View view, Handler handler, SslErrorHandler sslErrorHandler, SslError sslError) {
                whiteView.setVisibility(View.VISIBLE);
                // Same shared budget as load errors, but no blank page is loaded and the failure
                // code is 2.
                if (loadRetryCount < 3) {
                    loadRetryCount++;
                    loadUrl(url, true);
                } else {
                    if (onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadFailed(2);
                    }
                }
            }
        });
    }

    /**
     * Clears running only when the bridge exists; if stop throws, the current url is reloaded
     * through loadUrl(String), which also resets the retry count.
     */
    public void pause(){
        try {
            if (jsInterface != null) {
                running = false;
                jsInterface.stop();
            }
        }catch (Exception e){
            loadUrl(url);
        }
    }

    /**
     * Mirror of pause: sets running and starts the bridge, reloading the url with a fresh retry
     * count if start throws.
     */
    public void resume(){
        try {
            if (jsInterface != null) {
                running = true;
                jsInterface.start();
            }
        }catch (Exception e){
            loadUrl(url);
        }
    }



    /**
     * Clears cache and history before every load, so retries also start without back history;
     * isShowWhite true keeps the white cover over the page.
     */
    public void loadUrl(String url,boolean isShowWhite) {
        Logger.debug(TAG, "url:" + url);
        this.url = url;
        webView.clearCache(true);
        webView.clearHistory();
        if(!isShowWhite){
            whiteView.setVisibility(View.GONE);
        }else{
            whiteView.setVisibility(View.VISIBLE);
        }
        // A null url is turned into an empty string before loading.
        webView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
    }

    public void loadUrl(String url) {
        loadRetryCount = 0;
        loadUrl(url,false);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * onLoadFailed receives 0 after repeated load errors and 2 after repeated SSL errors; this
     * class never calls onLoadFinished.
     */
    public interface OnLoadListener {
        void onLoadFailed(int type);

        void onLoadFinished();
    }
}
