/*
 * Shows the page named by the "url" intent extra in a transparent web view with JavaScript turned
 * off. Every navigation to a non-empty URL goes to LinkOpener instead of loading inside the view.
 * A load error swaps the page for an empty HTML document. The static instance points to the live
 * activity from the end of onCreate until onDestroy.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebRequest;

public class QinmiduPopDetailActivity extends Activity {
  private RensaVioWebView webView;
  private String pageUrl;

  @SuppressLint("StaticFieldLeak")
  public static QinmiduPopDetailActivity instance;

  private boolean handleUrl(String url) {
    LinkOpener.open(url, this);
    // Always returns true, so the client below consumes every non-empty URL and the web view
    // itself never follows it.
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    OrientationUtils.fixOrientation(this);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_qinmidu_pop_detail_layout);

    // Must run before loadPage, which reads pageUrl.
    readUrlExtra();
    this.webView = (RensaVioWebView) this.findViewById(R.id.webView_ad);
    webView.initFromConfig();
    webView.stopLoading();
    webView.setJavaScriptEnabled(false);
    webView.setTransparentBackground();
    loadPage(pageUrl);
    // Set only after the page load has started.
    instance = this;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (webView != null) {
      webView.destroy();
    }
    instance = null;
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    if (OrientationUtils.shouldSkipOrientation(this)) {
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  private void readUrlExtra() {
    pageUrl = this.getIntent().getStringExtra("url");
  }

  @SuppressLint("JavascriptInterface")
  public void loadPage(String url) {
    // 加载页面
    webView.loadUrl(url);
    webView.setFocusable(true);
    // 设置WebViewClient
    webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
        // Only a null request or empty URL reaches the superclass handling.
        if (request != null && StringUtils.isNotEmpty(request.getUrl())) {
          if (handleUrl(request.getUrl())) {
            return true;
          }
        }
        return super.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public void onReceivedError(View view, WebRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // 如果页面加载失败，显示空页面
        if (webView != null) {
          webView.loadData(
              "<html><head><body></body></head></html>",
              "text/html",
              "utf-8");
        }
      }
    });
  }
}
