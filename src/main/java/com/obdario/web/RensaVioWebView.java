/*
 * Hosts one web engine, either the system WebKit view or the Tencent X5 view, and puts a single
 * API in front of it, forwarding each call to whichever child view matches webViewType. The
 * constructors create no engine; setWebViewType or initFromConfig must run first to build the
 * child view, attach it and install the internal clients. The internal clients handle progress, a
 * few URL schemes, login pages and SSL errors, and then pass each event on to the clients the
 * caller set. loadUrl(String) adds user-agent headers, and adds the stored user id and token only
 * when the host belongs to the app's own domains.
 */
package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>包名：com.obdario.web</p>
 * <p/>
 * <p>说明：自定义WebView，
 * 采用tencent的x5内核 和 Android系统自带 WebKit内核。 并用统一接口来调用</p>
 */
public class RensaVioWebView extends FrameLayout implements WebViewApi {

    public static final String TAG = "RensaVioWebView";

    //默认使用webkit
    public static final int TYPE_WEBKIT = 0;
    // 腾讯x5内核
    public static final int TYPE_X5 = 1;

    /**
     * Any value other than TYPE_X5 selects the WebKit branch in every forwarding method.
     */
    private int webViewType = TYPE_WEBKIT;

    /**
     * Kept because the child web view and the progress bar are created after construction, in
     * initWebView and setShowProgress.
     */
    private Context context;
    private boolean showProgress = false;
    private ProgressBar progressBar;

    private WebKitWebView webKitView;
    private X5WebView x5View;

    private RensaVioWebViewClient webViewClient;
    private RensaVioWebChromeClient chromeClient;

    /**
     * Installed on the child view in place of the caller's client; it reads chromeClient when each
     * callback fires, so the caller's client may be set before or after the engine is built.
     */
    private RensaVioWebChromeClient internalChromeClient = new RensaVioWebChromeClient() {
        @Override
        public void onReceivedTitle(View view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(View view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, 40 shows the bar if it was hidden and sets it to 40, and 100 hides it;
            // nothing happens while showProgress is false or no bar exists.
            if (progressBar != null && showProgress) {

                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        // The file chooser goes to the caller's client if one is set; otherwise the base class's
        // default result is returned.
        @Override
        public boolean onShowFileChooser(View webView, UploadCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (chromeClient != null) {
                return chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    };
    /**
     * The checks run in a fixed order, and the caller's client is consulted only when none of the
     * earlier checks decides.
     */
    private RensaVioWebViewClient internalWebViewClient = new RensaVioWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
            if (request != null) {
                String url = request.getUrl();
                // An empty URL returns false, so the view loads it itself.
                if (TextUtil.isEmpty(url)) {
                    return false;
                }
                // Consumed with true, so the view does not try to load this scheme.
                if (url.startsWith("ui://close")) {
                    return true;
                }
                // Returns false before the login check or the caller's client can see it, so the
                // view receives these URLs as they are.
                if(url.startsWith("wvjbscheme")) {
                    return false;
                }
                // A login page on an own domain is reloaded with the common parameters added, and
                // the original navigation is consumed.
                if(handleLoginUrl(view,url)) {
                    return true;
                }
            }
            // With no caller client, the base class returns false and the view loads the URL.
            if (webViewClient != null) {
                return webViewClient.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(View view, WebRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (webViewClient != null) {
                webViewClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedSslError(View view, Handler handler, com.tencent.smtt.export.external.interfaces.SslErrorHandler errorHandler, SslError sslError) {
            super.onReceivedSslError(view, handler, errorHandler, sslError);
            // On API 21 and above, whichever engine raised the error is switched to
            // MIXED_CONTENT_ALWAYS_ALLOW.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (view instanceof WebKitWebView) {
                    ((WebKitWebView) view).setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                } else if (view instanceof X5WebView) {
                    ((X5WebView) view).setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
            // The system engine passes an android.webkit handler and X5 passes its own
            // errorHandler; each one that is present is cancelled before the caller's client is
            // told.
            if (handler instanceof android.webkit.SslErrorHandler){
                ((android.webkit.SslErrorHandler)handler).cancel();
            }
            if (errorHandler != null) {
                errorHandler.cancel();
            }
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(view, handler, errorHandler, sslError);
            }
        }
    };

    public RensaVioWebView(@NonNull Context context) {
        this(context, null);
    }

    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = 21)
    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * The web view is added first and the progress bar after it, so the bar is drawn above the
     * page.
     */
    private void initWebView() {
        if (isX5Core()) {
            x5View = new X5WebView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            x5View.setLayoutParams(params);
            addView(x5View);
        } else {
            webKitView = new WebKitWebView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webKitView.setLayoutParams(params);
            addView(webKitView);
        }

        // If setShowProgress ran before the engine existed, the bar was only inflated, and it is
        // attached here.
        if (showProgress && progressBar != null) {
            addView(progressBar);
        }
        if (isX5Core()) {
            x5View.setRensaVioWebChromeClient(internalChromeClient);
            x5View.setRensaVioWebViewClient(internalWebViewClient);
        } else {
            webKitView.setRensaVioWebChromeClient(internalChromeClient);
            webKitView.setRensaVioWebViewClient(internalWebViewClient);
        }
    }

    private boolean isX5Core() {
        return webViewType == TYPE_X5;
    }

    /**
     * Like most forwarding methods, this uses the active child without a null check, so it needs
     * setWebViewType or initFromConfig first and fails after destroy.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String interfaceName) {
        if (isX5Core()) {
            x5View.addJavascriptInterface(object, interfaceName);
        } else {
            webKitView.addJavascriptInterface(object, interfaceName);
        }
    }

    @Override
    public boolean canGoBack() {
        if (isX5Core()) {
            return x5View.canGoBack();
        }
        return webKitView.canGoBack();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (isX5Core()) {
            x5View.clearCache(includeDiskFiles);
        } else {
            webKitView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearHistory() {
        if (isX5Core()) {
            x5View.clearHistory();
        } else {
            webKitView.clearHistory();
        }
    }

    @Override
    public void destroy() {
        if (isX5Core()) {
            // X5 teardown stops loading and clears child views before destroying; any Throwable
            // from these steps is swallowed.
            try{
                if(x5View!=null) {
                    x5View.stopLoading();
                    x5View.removeAllViewsInLayout();
                    x5View.removeAllViews();
                    x5View.destroy();
                }
            }catch (Throwable ex){
                // 出错时仍在下面释放
            }finally {
                // Runs even when a teardown step threw, so destroy is still attempted on the X5
                // view.
                if(x5View!=null) {
                    x5View.destroy();
                }
            }
        } else {
            if (webKitView != null){
                webKitView.destroy();
            }

        }
        // After this, both view fields are null and the caller's clients are dropped, so the
        // forwarding methods need the engine to be built again.
        webViewClient = null;
        chromeClient = null;
        x5View = null;
        webKitView = null;
    }

    @Override
    public String getX5WebViewExtensionString() {
        if (isX5Core()) {
            return x5View.getX5WebViewExtensionString();
        }
        return webKitView.getX5WebViewExtensionString();
    }

    @Override
    public void goBack() {
        if (isX5Core()) {
            x5View.goBack();
        } else {
            webKitView.goBack();
        }
    }

    @Override
    public void resetState() {
        if (isX5Core()) {
            x5View.resetState();
        } else {
            webKitView.resetState();
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (isX5Core()) {
            x5View.loadData(data, mimeType, encoding);
        } else {
            webKitView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadUrl(String url) {
        // User-Agent and X-API-UA carry the same value on every load made through this overload.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetResult.getUserAgent());
        headers.put("X-API-UA", NetResult.getUserAgent());
        // The session headers are sent only to the app's own domains, so a third-party page never
        // receives the user id or token.
        if (isOwnHost(url)) {
            headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"));
        }
        loadUrl(url, headers);

    }

    /** An address on the app's own domains (some of its pages are plain http): only these get the session. */
    public static boolean isOwnHost(String url) {
        // Empty input, or a URL with no host such as a relative path, is never treated as own.
        if (TextUtil.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lower-casing with Locale.ROOT makes the match case-insensitive regardless of the device
        // language.
        host = host.toLowerCase(Locale.ROOT);
        return matchesDomain(host, NetApi.getDomain()) || matchesDomain(host, NetApi.getBaseDomain());
    }

    private static boolean matchesDomain(String host, String domain) {
        if (TextUtil.isEmpty(domain)) {
            return false;
        }
        domain = domain.toLowerCase(Locale.ROOT);
        // With domain example.com, the hosts example.com and m.example.com match, but
        // badexample.com does not, because a suffix only counts after a dot.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public void onPause() {
        if (isX5Core()) {
            x5View.onPause();
        } else {
            webKitView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (isX5Core()) {
            x5View.onResume();
        } else {
            webKitView.onResume();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The bar has AbsoluteLayout params from setShowProgress, and this copies the scroll
        // offset into their x and y.
        if (progressBar != null && progressBar.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.x = l;
            layoutParams.y = t;
            //修改了布局参数后需要重新设置setLayoutParams
            progressBar.setLayoutParams(layoutParams);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Null-checked, unlike most forwarding methods, so it can be called before the engine is built
     * or after destroy.
     */
    public void stopLoading() {
        if (isX5Core()) {
            if (x5View != null) x5View.stopLoading();
        } else if (webKitView != null) {
            webKitView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (isX5Core()) {
            x5View.reload();
        } else {
            webKitView.reload();
        }
    }

    @Override
    public void setRensaVioWebChromeClient(RensaVioWebChromeClient chromeClient) {
        // Only stored here; the internal clients forward to it, so the child view never sees it
        // directly.
        this.chromeClient = chromeClient;
    }

    @Override
    public void setRensaVioWebViewClient(RensaVioWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void setCacheMode(int cacheMode) {
        if (isX5Core()) {
            x5View.getSettings().setCacheMode(cacheMode);
        } else {
            webKitView.getSettings().setCacheMode(cacheMode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
        if (isX5Core()) {
            x5View.setMixedContentMode(mode);
        } else {
            webKitView.setMixedContentMode(mode);
        }
    }

    /**
     * The bar is inflated once, 10 pixels high, and turning the flag off later keeps it in the
     * layout but stops onProgressChanged from updating it.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        if (showProgress && progressBar == null) {
            progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));
            // Added now only if an engine already exists; otherwise initWebView adds it after the
            // web view.
            if (x5View != null || webKitView != null) {
                addView(progressBar);
            }
        }
    }

    private void ensureWebView() {
        if (isX5Core()) {
            if (x5View == null) {
                initFromConfig();
            }
        } else {
            if (webKitView == null) {
                initFromConfig();
            }
        }
    }

    /**
     * 从配置里获得初始化信息
     */
    public boolean initFromConfig() {
        // Builds the engine chosen in the stored preference, which is WebKit when nothing has been
        // saved.
        return setWebViewType(X5WebConfig.getWebType());
    }

    /** Settings pages of the app need: scripts on, content of mixed origins allowed. */
    public void initWebSettings() {
        setJavaScriptEnabled(true);
        setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    public void setJavaScriptEnabled(boolean enable) {
        if (isX5Core()) {
            x5View.setJavaScriptEnabled(enable);
        } else {
            webKitView.setJavaScriptEnabled(enable);
        }
    }

    /**
     * 设置透明背景，并隐藏进度条
     */
    public void setTransparentBackground() {
        // Also clears showProgress, so later progress events leave the bar hidden.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            showProgress = false;
        }
        if (isX5Core()) {
            x5View.setBackgroundColor(0);
            x5View.getBackground().setAlpha(0);
        } else {
            webKitView.setBackgroundColor(0);
            // the system web view keeps this color itself; a background drawable is there only if one was set
            if (webKitView.getBackground() != null) {
                webKitView.getBackground().setAlpha(0);
            }
        }
    }

    /**
     * 设置webview的类型，
     *
     * @param type 0为系统自带，1位腾讯X5
     */
    public boolean setWebViewType(int type) {
        // The type must be set before initWebView, because isX5Core decides which child is
        // created.
        this.webViewType = type;

        if (isX5Core()) {
            // The X5 environment is set up at most once per process, because initX5 clears
            // needInit.
            if (X5WebConfig.needInit) {
                X5WebConfig.initX5();
            }
        }
        initWebView();

        // The result is true for any type; an unknown value simply builds WebKit.
        return true;
    }

    public boolean isShowProgress() {

        return showProgress;
    }

    @RequiresApi(api = 19)
    public void evaluateJavascript(String script, UploadCallback<String> resultCallback) {
        if (isX5Core()) {
            x5View.evaluateJavascript(script, resultCallback);
        } else {
            webKitView.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Headers are passed through unchanged, with no session headers added, unlike loadUrl(String).
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isX5Core()) {
            x5View.loadUrl(url, additionalHttpHeaders);
        } else {
            webKitView.loadUrl(url, additionalHttpHeaders);
        }
    }
}
