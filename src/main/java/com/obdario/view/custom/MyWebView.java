/*
 * Adds a progress bar to a WebView that follows the page's load progress, and shows a toast when a
 * load error is reported. An optional outer WebChromeClient, set through setMyWebChromeClient,
 * receives the progress, title and file-chooser callbacks after the built-in handling.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.obdario.R;
import com.obdario.control.util.ToastManager;

public class MyWebView extends WebView {
    private ProgressBar progressBar;
    /**
     * onReceivedError casts this to Activity, so the view has to be created with an Activity
     * context.
     */
    private Context context;
    private WebChromeClient chromeClient;
    public MyWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // The bar is inflated without a parent, so its layout is set here: full width, 10 pixels
        // high, at (0, 0).
        progressBar = (ProgressBar)LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(lp);
        addView(progressBar);
        // Calling setWebChromeClient from outside would replace this client and stop the bar from
        // updating, so callers should use setMyWebChromeClient instead.
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastManager.getInstance().showToast((Activity) MyWebView.this.context, "Oh no! " + description);
            }
        });
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset so it stays at the top of the visible area.
        // For example, scrolling to t = 500 places it at y = 500.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The client is only stored and never installed on the WebView; ProgressChromeClient forwards
     * calls to it.
     */
    public void setMyWebChromeClient(WebChromeClient webChromeClient) {
        chromeClient = webChromeClient;
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden, and any lower value shows it again. For example, 40 shows
            // the bar with progress set to 40.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            // The outer client is called after the bar has been updated.
            if (chromeClient!=null){
                chromeClient.onProgressChanged(view,newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient!=null){
                chromeClient.onReceivedTitle(view,title);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without an outer client, the WebChromeClient default is used.
            if (chromeClient == null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
