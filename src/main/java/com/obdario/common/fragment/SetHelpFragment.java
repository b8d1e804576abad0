/*
 * Shows a web page in a fragment with a title bar, a back button and an optional right-hand button
 * that the page controls. On first view creation it reads the arguments and picks an address: a
 * fixed page for a known helpName key, otherwise the given url, otherwise the default help page.
 * It then loads that address with the app's user-agent headers, adding the user id and token for
 * the app's own hosts. A JS bridge client lets the page show the right button; a click on it calls
 * back into the page by a stored callback id. Links the page opens are filtered and routed before
 * loading, and a load error swaps the web view for a tap-to-retry image.
 */
package com.obdario.common.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DomainUtils;
import com.obdario.common.WebUrls;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.more.view.widget.JsBridgeWebViewClient;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.share.ShareHelper2;
import com.obdario.view.custom.MyWebView;
import com.obdario.web.RensaVioWebView;
import com.tencent.tauth.Tencent;
import com.xinmei.android.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 帮助中心
 */

public class SetHelpFragment extends BaseLazyFragment {

    private View rootView5;
    private MyWebView webView;

    private String   helpName;
    private String   title;
    private String   url;
    private String   withdrawType;

    private View      statusBarView;
    private TextView  titleView;
    private Button    returnButton, rightButton;
    private TextView  loadFailText;
    private ImageView loadFailImage;

    private static final int SHOW_BIND_BUTTON = 1;

    ShareEntity shareEntity = null;
    String      callbackId  = "";
    private JsBridgeWebViewClient jsWebViewClient;
    /**
     * Button updates from the bridge handlers go through this Handler, which runs them on the
     * looper of the thread that built the fragment. A non-empty text shows the button and wires
     * the click; an empty text hides it but keeps the layout space (INVISIBLE).
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_BIND_BUTTON:
                    String buttonText = (String) msg.obj;
                    if (!StringUtils.isEmpty(buttonText)) {
                        rightButton.setText(buttonText);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setOnClickListener(callbackClickListener);
                    } else {
                        rightButton.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Calls the page-side handler named by callbackId with an empty JSON object and ignores its
     * reply. callbackId starts as "" and is set by setNavigationButton or bindButtonEvent, and it
     * is read only at click time. jsWebViewClient is replaced on each loadHelpPage, so the newest
     * client is used.
     */
    View.OnClickListener callbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                jsWebViewClient.callHandler(callbackId, new JSONObject("{}"), new JsBridgeWebViewClient.JsCallback() {

                    @Override
                    public void callback(Object o) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void initViews() {

        statusBarView   = rootView5.findViewById(R.id.statusBarTintView);

        titleView = (TextView) rootView5.findViewById(com.obdario.R.id.view_help_title);
        loadFailText = rootView5.findViewById(com.obdario.R.id.tv_loading_fail);
        loadFailImage = rootView5.findViewById(com.obdario.R.id.img_loading_fail);
        rightButton = rootView5.findViewById(com.obdario.R.id.rightButton);
        returnButton = (Button) rootView5.findViewById(com.obdario.R.id.view_help_button_return);
        // Retry path after onReceivedError: with no network only a toast is shown and the error
        // views stay. Otherwise the error views are hidden and loadHelpPage runs again, which
        // makes the web view visible again.
        loadFailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastManager.getInstance().showToast(getActivity(), "网络异常，请检查网络");
                    return;
                }
                loadFailImage.setVisibility(View.GONE);
                loadFailText.setVisibility(View.GONE);
                loadHelpPage();
            }
        });

        webView = rootView5.findViewById(com.obdario.R.id.set_help_webview);

        webView.setMyWebChromeClient(new WebChromeClient() {

            // The page's own title replaces any title set in loadHelpPage, but an empty title
            // leaves the current text in place.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        loadHelpPage();

        //返回键监听
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享的授权回调
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqShareListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation. A reused view is first detached from its
        // old parent, since a View can have only one parent. Arguments are read and the views set
        // up only on the first inflate, so the page is not reloaded on re-creation.
        if (rootView5 != null) {
            ViewGroup parent = (ViewGroup) rootView5.getParent();
            if (parent != null) {
                parent.removeView(rootView5);
            }
        } else {
            rootView5 = inflater.inflate(com.obdario.R.layout.layout_set_help_fragment, container, false);
            readArguments();
            initViews();
        }
        return rootView5;
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only title is cleared here; helpName, url and the views keep their values.
        title = "";
    }

    /**
     * Copies the four string arguments into fields. An absent key leaves its field null.
     * loadHelpPage reads them, so this must run before initViews.
     */
    public void readArguments() {
        Bundle bundle = this.getArguments();
        helpName = bundle.getString("helpName");
        title = bundle.getString("title");
        url = bundle.getString("url");
        withdrawType = bundle.getString("withdraw_type");
    }

    public void setupWebViewClient() {
        // A new bridge client is built and installed on every call, replacing the previous one and
        // its registered handlers.
        jsWebViewClient = new HelpWebViewClient(webView);
        webView.setWebViewClient(jsWebViewClient);
    }

    public void loadHelpPage() {
        String urlPrefix = "https://";
        webView.setVisibility(View.VISIBLE);
        // With no helpName, the title comes from the arguments (or is empty) and the url argument
        // is loaded. If that is empty, the default help page on the setting subdomain is used.
        if (StringUtils.isBlank(helpName)) {
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
            if (!StringUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php");
            }

        } else {
            // Returns at once, so the settings and bridge client below are not applied on this
            // path.
            if (helpName.equals("agree")) {
                titleView.setText("心美协议");
                loadUrl(WebUrls.policyUrl);
                return;
            } else if (helpName.equals("good")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=flowers");
            } else if (helpName.equals("tuhao")) {
                loadUrl(ApplicationBase.getUserInfo().getRichinfo_url());
            } else if (helpName.equals("star")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=star#star");
            } else if (helpName.equals("voice_value")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=voice_value#voice_value");
            } else if (helpName.equals("charm")) {
                loadUrl(ApplicationBase.getUserInfo().getCharminfo_url());
            } else if (helpName.equals("express")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=experience#experience");
            } else if (helpName.equals("PointsMall")) {
                titleView.setText("积分兑换");
                loadUrl(urlPrefix + "mall." + NetApi.getHostDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("GoldList")) {
                titleView.setText("钻石清单");
                loadUrl(urlPrefix + "payment." + NetApi.getHostDomain() + "/credit_list.php?type=goldcoin");
            } else if (helpName.equals("PointList")) {
                titleView.setText("玫瑰清单");
                loadUrl(urlPrefix + "payment." + NetApi.getHostDomain() + "/credit_list.php?type=jifen");
            } else if (helpName.equals("guild")) {
                loadUrl(urlPrefix + "live." + NetApi.getHostDomain() + "/myguild.php");
            } else if (helpName.equals("exchange_jifen")) {
                loadUrl(urlPrefix + "mall." + NetApi.getHostDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("exchange_gold")) {
                loadUrl(urlPrefix + "mall." + NetApi.getHostDomain() + "/exchange_gold.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("income")) {
                // withdrawType is concatenated as is, so a missing argument appears as the text
                // null in the type parameter.
                loadUrl(urlPrefix + "mall." + NetApi.getHostDomain() + "/withdraw_cash.php?userid=" + ApplicationBase.getUserInfo().getUserid() + "&type=" + withdrawType);
            } else if (helpName.equals("mycredit")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=mycredit#mycredit");
            } else if (helpName.equals("callcharge")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=callcharge#callcharge");
            } else if (helpName.equals("weibo")) {
                titleView.setText("微博分享");
                loadUrl(NetApi.getWeiboUrl());
            } else if (helpName.equals("watch")) {
                loadUrl(urlPrefix + "setting." + NetApi.getHostDomain() + "/help.php?act=watch#watch");
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.setText("赚钱攻略");
                // Uses the main domain from DomainUtils and plain http, unlike the https prefix
                // used above.
                loadUrl("http://m." + DomainUtils.getMainDomain() + "/guide/");
            } else if ("starlight".equals(helpName)) {
                // A helpName matching no key loads nothing, but the settings and client below are
                // still applied.
                loadUrl(ApplicationBase.getUserInfo().getXingguang_url());
            }
        }

        // These settings and the client are applied after the load call above, within the same
        // call on the web view.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //网页缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android Lollipop (API 21)开始 WebView 默认不允许混合模式，https当中不能加载http资源，设置为兼容模式。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setupWebViewClient();
    }

    /**
     * Bridge client for this screen. Its default handler ignores unnamed messages, and it
     * registers one named handler that controls the right button. It also routes navigation and
     * shows the error views on load failure.
     */
    class HelpWebViewClient extends JsBridgeWebViewClient {

        public HelpWebViewClient(WebView webView) {
            super(webView, new JsBridgeWebViewClient.JsHandler() {

                @Override
                public void handle(Object o, JsBridgeWebViewClient.JsCallback jsCallback) {
                }
            });

            // Expects a JSON payload with name and callback strings. If either key is missing,
            // getString throws, the exception is logged, and neither the button nor callbackId
            // changes. An empty name hides the button.
            registerHandler("setNavigationButton", new JsBridgeWebViewClient.JsHandler() {
                @Override
                public void handle(Object o, JsBridgeWebViewClient.JsCallback jsCallback) {
                    org.json.JSONObject jsonObj = ResponseParser.parseJson(o.toString(), false);
                    try {
                        String buttonText = jsonObj.getString("name");
                        callbackId = jsonObj.getString("callback");

                        Message msg = new Message();
                        msg.what = SHOW_BIND_BUTTON;
                        msg.obj = buttonText;
                        messageHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the web view and shows the retry image and text, which the click listener in
            // initViews resets.
            SetHelpFragment.this.webView.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Turns on mixed-content compatibility mode, then cancels the request, so the page
            // with the certificate error is not loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Android Lollipop (API 21)开始 WebView 默认不允许混合模式，https当中不能加载http资源，需要设置开启。
                if (SetHelpFragment.this.webView != null && SetHelpFragment.this.webView.getSettings() != null) {
                    SetHelpFragment.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without an attached activity every navigation is swallowed, because LinkOpener and
            // the loads below need a live activity.
            if (getActivity() == null) {
                return true;
            }

            if (!StringUtils.isEmpty(url)) {
                // Checks run in order and the first match wins. A close link is swallowed with no
                // other action; bridge-scheme links go to the bridge superclass. A login page on
                // the app host gets login params, and LinkOpener may take the link. Any other link
                // is loaded here.
                if (url.startsWith("ui://close")) {
                    return true;
                }

                if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if (appendLoginParams(view, url)) {
                    //允许主动传递登录参数给h5
                    return true;
                } else if (LinkOpener.handleUrl(url, getActivity())) {
                    return true;
                }
                if (SetHelpFragment.this.webView != null) {
                    // Hides the previous page's button before leaving; the next page must call
                    // setNavigationButton again to show it.
                    rightButton.setVisibility(View.INVISIBLE);
                    // Only https links on the app's hosts go through loadUrl, which adds the
                    // identity headers. Other links are loaded without any extra headers.
                    if (isAppHost(url)) {
                        SetHelpFragment.this.loadUrl(url);
                    } else {
                        SetHelpFragment.this.webView.loadUrl(url);
                    }
                    SetHelpFragment.this.webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Handles only a /weblogin.php path on an https app host. It reloads the page with login
     * params placed first in the query and returns true. Example: a URL ending weblogin.php?a=1
     * becomes weblogin.php? followed by the params, then &a=1. With no query it becomes
     * weblogin.php? followed by the params. Any exception, such as a URL with no path, results in
     * false.
     */
    public static boolean appendLoginParams(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri.getPath().equals("/weblogin.php") && isAppHost(url)) {
                // 手动加上登录参数
                int queryStart = url.indexOf("?");
                if (queryStart < 0) {
                    view.loadUrl(url + "?" + NetApi.buildLoginParams(ApplicationBase.getUserInfo()));
                } else {
                    view.loadUrl(url.substring(0, queryStart + 1) + NetApi.buildLoginParams(ApplicationBase.getUserInfo()) + "&" + url.substring(queryStart + 1));
                }
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /** An https address on the app's own domains: only these get the session. */
    private static boolean isAppHost(String url) {
        // Both checks must pass: the scheme is compared case-insensitively, and the host is
        // checked by RensaVioWebView.isOwnHost.
        return "https".equalsIgnoreCase(Uri.parse(url).getScheme()) && RensaVioWebView.isOwnHost(url);
    }

    public void loadUrl(String url) {
        // Both user-agent headers get the same value. The user id and token are added when
        // isOwnHost matches, without checking the scheme.
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", NetResult.getUserAgent());
        header.put("X-API-UA", NetResult.getUserAgent());
        if (RensaVioWebView.isOwnHost(url)) {
            header.put("X-API-USERID", ApplicationBase.getUserInfo().getUserid());
            header.put("X-API-TOKEN", ApplicationBase.getUserInfo().getToken());
        }

        // An empty url loads an empty string rather than being skipped.
        webView.loadUrl(StringUtils.isEmpty(url) ? "" : url, header);
    }

    public void handleShare(final ShareEntity shareEntity) {
        if (getActivity() == null) {
        }
    }

    /**
     * HELP页面和日报回调活动绑定方法
     */
    final class JsBridge {

        public JsBridge() {
        }

        /**
         * Sends the same message as setNavigationButton. Setting callbackId after sending is
         * harmless, because the click listener reads it only at click time.
         */
        public void bindButtonEvent(String buttonText, String callbackId) {
            Message msg = new Message();
            msg.what = SHOW_BIND_BUTTON;
            msg.obj = buttonText;
            messageHandler.sendMessage(msg);
            SetHelpFragment.this.callbackId = callbackId;
        }
    }
}
