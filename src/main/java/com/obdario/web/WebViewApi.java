package com.obdario.web;

import java.util.Map;

/** The calls the app makes on a web view, the same for the system engine and the X5 engine. */
public interface WebViewApi {
    void addJavascriptInterface(Object object, String interfaceName);

    boolean canGoBack();

    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    void destroy();

    String getX5WebViewExtensionString();

    void goBack();

    /** Back to a blank page with no history. */
    void resetState();

    void loadData(String data, String mimeType, String encoding);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void onPause();

    void onResume();

    void reload();

    void setRensaVioWebChromeClient(RensaVioWebChromeClient chromeClient);

    void setRensaVioWebViewClient(RensaVioWebViewClient webViewClient);

    void setCacheMode(int cacheMode);

    void setMixedContentMode(int mode);

    void setJavaScriptEnabled(boolean enable);
}
