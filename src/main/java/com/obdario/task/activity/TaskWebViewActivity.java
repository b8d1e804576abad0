/*
 * Shows a web page inside the app and lets that page drive the title bar through a JavaScript
 * bridge. onCreate reads the launch intent, sets up the title bar, then init wires the failure and
 * retry views and calls loadPage. loadPage picks a URL from a fixed helpName table, or from the
 * given url and title, and loads it with identifying headers. The page can later ask, through the
 * bridge, for a right-hand title button; pressing it calls back into the page. Session headers and
 * web login parameters go only to https hosts on the app's own domains.
 */
package com.obdario.task.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.WebUrls;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.CommonTools;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.more.view.widget.JsBridgeWebViewClient;
import com.obdario.more.view.widget.JsBridgeWebViewClient.JsCallback;
import com.obdario.more.view.widget.JsBridgeWebViewClient.JsHandler;
import com.obdario.share.ShareHelper2;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.MyWebView;
import com.tencent.tauth.Tencent;
import com.xinmei.android.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWebViewActivity extends BaseActivity {

	/**
	 * Points at the live activity from onCreate until onDestroy, and is null otherwise.
	 */
	public static TaskWebViewActivity instance = null;
	private CommonTitleView titleView ;
	private TextView loadingFailText;
	private ImageView loadingFailImage;
	private MyWebView webView;
	private JsBridgeWebViewClient jsBridge;
	private int indexFrom;
	private String helpName;
	private String title;
	private String url;
	private String withdrawType;
	/**
	 * The callback name last sent by the page; the right title button invokes it. It starts empty
	 * and is replaced on each setNavigationButton request.
	 */
	ShareEntity shareEntity = null;
	String callbackName = "";
	private View statusBarView;
	/**
	 * True when the title bar already had text once the first loadPage returned; page titles then
	 * no longer replace it.
	 */
	private boolean titleFixed;

	/**
	 * Built with the no-argument Handler constructor while the activity is being created, so
	 * messages are handled on the UI thread. Only what == 1 is handled: non-empty text shows the
	 * right title button with that label and the click listener, and empty text hides it.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1){
				String result = (String) msg.obj;
				if (!StringUtils.isEmpty(result)){
					titleView.getTv_right().setText(result);
					titleView.getTv_right().setVisibility(View.VISIBLE);
					titleView.getTv_right().setOnClickListener(rightClickListener);
				} else {
					titleView.getTv_right().setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Calls the page's JavaScript handler named callbackName with an empty JSON object and ignores
	 * the reply.
	 */
	View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				jsBridge.callHandler(callbackName,new JSONObject("{}"),new JsCallback() {
					
					@Override
					public void callback(Object obj) {

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Runs after initTitle, because loadPage and the back-button setup both use titleView.
	 */
	private void init() {

		statusBarView = findViewById(R.id.statusBarTintView);
		loadingFailText = (TextView) findViewById(com.obdario.R.id.tv_loading_fail);
		loadingFailImage = (ImageView) findViewById(com.obdario.R.id.img_loading_fail);
		// The retry tap only reloads when the network is available; otherwise it shows a toast and
		// keeps the failure views.
		loadingFailImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastManager.getInstance().showToast(TaskWebViewActivity.this, "网络异常，请检查网络");
				}else {
					loadingFailImage.setVisibility(View.GONE);
					loadingFailText.setVisibility(View.GONE);
					loadPage();
				}
			}
		});
		webView = (MyWebView)findViewById(com.obdario.R.id.set_help_webview);
		//判断是否有指定title
		webView.setMyWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView webView, String s) {
				super.onReceivedTitle(webView, s);
				// Page titles are dropped once titleFixed is set. The title callback arrives after
				// the page loads, which is after titleFixed is set a few lines below.
				if (!StringUtils.isEmpty(s) && !titleFixed) {
					titleView.getTv_title().setText(s);
				}
			}
		});
		loadPage();
		// Measured after loadPage, because loadPage writes fixed titles for some helpName values
		// and for an intent title.
		titleFixed = titleView.getTv_title().length() > 0;

		// For indexFrom 1 the back arrow is hidden and the status bar spacer is set to the status
		// bar height when tinting is on, or to 0 when it is off.
		if (indexFrom==1) {
			titleView.getIv_left().setVisibility(View.GONE);
			View statusBarView = findViewById(R.id.statusBarTintView);
			ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
			statusBarViewLayoutParams.height = (getSystemBarTintManager().isStatusBarTintEnabled())? getStatusBarHeight(this) : 0;
			statusBarView.setLayoutParams(statusBarViewLayoutParams);
		} else {
			titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TaskWebViewActivity.this.finish();
				}
			});
		}
	}
	
	private void initTitle() {
		titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TaskWebViewActivity.this.finish();
			}
		});
	}

	/**
	 * Missing string extras stay null, and indexFrom defaults to 0.
	 */
	public void parseIntent() {
		Intent intent = getIntent();
		indexFrom = intent.getIntExtra("indexFrom", 0);
		helpName = intent.getStringExtra("helpName");
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		withdrawType = intent.getStringExtra("withdraw_type");
	}

	/**
	 * Each call makes a new bridge client with its handlers, so every loadPage, including a retry,
	 * replaces the previous one.
	 */
	public void setupWebViewClient() {
		jsBridge = new WebViewJsBridge(webView);
		webView.setWebViewClient(jsBridge);
	}
	
	/**
	 * A non-blank helpName picks one entry from the table below, and a name not in the table loads
	 * nothing. With no helpName, the intent title and url are used, falling back to an empty title
	 * and the help index page. The settings and bridge client are applied after loadUrl is called.
	 */
	public void loadPage() {
		webView.setVisibility(View.VISIBLE);
		if (!StringUtils.isBlank(helpName)) {
			if (helpName.equals("agree")) {  //协议
				titleView.getTv_right().setText("悦享协议");
				loadUrlWithHeaders(WebUrls.policyUrl);
			} else if (helpName.equals("good")) {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=flowers");
			} else if (helpName.equals("tuhao")) {
				loadUrlWithHeaders(ApplicationBase.getConfigInfo().getRichinfo_url());
			} else if (helpName.equals("star"))  {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=star#star");
			} else if ( helpName.equals("voice_value") )  {  //音值
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=voice_value#voice_value");
			} else if (helpName.equals("charm")) {  //魅力值
				loadUrlWithHeaders(ApplicationBase.getConfigInfo().getCharminfo_url());
			} else if (helpName.equals("express")) {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=experience#experience");
			} else if (helpName.equals("PointsMall")) {  //积分兑换
				titleView.getTv_title().setText("积分兑换");
				loadUrlWithHeaders("https://mall." + NetApi.getDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
			} else if (helpName.equals("GoldList")) {  //钻石清单
				titleView.getTv_title().setText("钻石清单");
				loadUrlWithHeaders("https://payment." + NetApi.getDomain() + "/credit_list.php?type=goldcoin");
			} else if (helpName.equals("PointList")) {  //玫瑰清单
				titleView.getTv_title().setText("玫瑰清单");
				loadUrlWithHeaders("https://payment." + NetApi.getDomain() + "/credit_list.php?type=jifen");
			} else if (helpName.equals("guild")) {
				loadUrlWithHeaders("https://live." + NetApi.getDomain() + "/myguild.php");
			} else if (helpName.equals("exchange_jifen")) {
				loadUrlWithHeaders( "https://mall." + NetApi.getDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
			} else if (helpName.equals("exchange_gold")) {  //钻石兑换
				loadUrlWithHeaders("https://mall." + NetApi.getDomain() + "/exchange_gold.php?userid=" + ApplicationBase.getUserInfo().getUserid());
			} else if (helpName.equals("income")) {  //收入
				// Java string concatenation turns a missing withdraw_type extra into the text
				// "null" in the query.
				loadUrlWithHeaders("https://mall." + NetApi.getDomain() + "/withdraw_cash.php?userid=" + ApplicationBase.getUserInfo().getUserid()+"&type="+withdrawType);
			} else if ( helpName.equals("mycredit") )  {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=mycredit#mycredit");
			} else if ( helpName.equals("callcharge") )  {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=callcharge#callcharge");
			} else if (helpName.equals("weibo")) {  //微博分享
				titleView.getTv_title().setText("微博分享");
				loadUrlWithHeaders(NetApi.getWeiboShareUrl());

			} else if (helpName.equals("watch")) {
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php?act=watch#watch");
			} else if (helpName.equals("makemoneystrategy")) {  //赚钱攻略
				titleView.getTv_title().setText("赚钱攻略");
				loadUrlWithHeaders("http://m." + com.rensavio.obdario.commonlibrary.utils.DomainUtils.getDomain() + "/guide/");
			} else if ( "starlight".equals(helpName) )  {  //星光
				loadUrlWithHeaders(ApplicationBase.getConfigInfo().getXingguang_url());
			}
		} else {  //指定链接并显示title
			if (!StringUtils.isEmpty(title)) {
				titleView.getTv_title().setText(title);
			} else {
				titleView.getTv_title().setText("");
			}
			if (!StringUtils.isEmpty(url)) {
				loadUrlWithHeaders(url);
			} else{
				loadUrlWithHeaders("https://setting." + NetApi.getDomain() + "/help.php" );
			}
		}
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// For indexFrom 1 the cache mode is left as it was; every other entry uses the default
		// mode.
		if (indexFrom != 1) {
			webSettings.setCacheMode( WebSettings.LOAD_DEFAULT);
		}
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		setupWebViewClient();
	}
	/**
	 * Android 调用QQ登录后返回数据需要加上的
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Tencent SDK along with the share helper's listener, so QQ login
		// and share flows started from this page can finish.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.uiListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the intent fields must be read before init calls loadPage, and the title
		// view must exist before it.
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.layout_task_webview);
		instance = this;
		parseIntent();
		initTitle();
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		title = "";
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For indexFrom 1, Back goes to the common handler even when the web view has history;
		// otherwise Back walks the page history before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && indexFrom == 1) {
			CommonTools.handleBackPress(this);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	final class ButtonBridge {
		public ButtonBridge() {
		}

		public void bindButtonEvent(String type, String callback) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = type;
			messageHandler.sendMessage(msg);
			callbackName = callback;
		}

	}

	/**
	 * The default handler ignores messages. The one named handler, setNavigationButton, expects
	 * JSON with "name" and "callback". It stores the callback and sends the name to
	 * messageHandler, so the title view is only touched on the UI thread. A missing key is logged
	 * and nothing changes.
	 */
	class WebViewJsBridge extends JsBridgeWebViewClient {
		public WebViewJsBridge(WebView webView2) {
			super(webView2, new JsHandler() {
				@Override
				public void handle(Object data, JsCallback callback) {}
			});

			registerHandler("setNavigationButton",new JsHandler() {

				@Override
				public void handle(Object data, JsCallback callback) {

					JSONObject jsonObject = ResponseParser.parseJson(data.toString(), false);
					try {
						String buttonType = jsonObject.getString("name");
						callbackName = jsonObject.getString("callback");

						Message msg = new Message();
						msg.what = 1;
						msg.obj = buttonType;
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

		/**
		 *  网页加载错误跳转时的处理
		 * */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
									String failingUrl) {
			// Hides the page and shows the failure image and text; tapping the image calls
			// loadPage again.
			webView.setVisibility(View.GONE);
			loadingFailImage.setVisibility(View.VISIBLE);
			loadingFailText.setVisibility(View.VISIBLE);
		}

		/**
		 * 处理https请求
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// On Lollipop and later, mixed-content compatibility mode is set again on the bridge's
			// web view. The load that hit the certificate error is still cancelled.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
				if( bridgeWebView != null && bridgeWebView.getSettings() != null ) {
					bridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				}
			}
			handler.cancel();
		}

		/**  处理拦截url跳转事件  */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!StringUtils.isEmpty(url)) {
				if (url.startsWith("ui://close")) {
					return true;
				} else if (url.startsWith("wvjbscheme")) {
					return super.shouldOverrideUrlLoading(view, url);
				}else if (handleWeblogin(view, url)) {// 处理网页登录
					return true;
				} else if (LinkOpener.handleUrl(url, TaskWebViewActivity.this)) {
					return true;
				} else {
					if (webView != null) {
						titleView.getTv_right().setVisibility(View.INVISIBLE);
						loadUrlWithHeaders(url);
						webView.requestFocus();
					}
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * 为 weblogin.php 链接附加登录参数后加载
	 */
	public static boolean handleWeblogin(WebView view, String url) {
		try {
			Uri uri = Uri.parse(url);
			if (isOwnHost(url) && uri.getPath().equals("/weblogin.php")) {

				int index = url.indexOf("?");
				if (index < 0) {
					view.loadUrl(url + "?" + NetApi.getWebLoginParams(ApplicationBase.getUserInfo()));
				} else {
					index++;
					view.loadUrl(url.substring(0, index)
							+ NetApi.getWebLoginParams(
							ApplicationBase.getUserInfo()) + "&"
							+ url.substring(index));
				}
				return true;
			}
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Both user-agent headers are always sent; the user id and token are added only for own hosts.
	 * A null or empty URL loads "".
	 */
	public void loadUrlWithHeaders(String url) {
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("User-Agent", NetResult.getUserAgent());
		extraHeaders.put("X-API-UA", NetResult.getUserAgent());
		if (isOwnHost(url)) {
			extraHeaders.put("X-API-USERID", ApplicationBase.getUserInfo().getUserid());
			extraHeaders.put("X-API-TOKEN", ApplicationBase.getUserInfo().getToken());
		}
		webView.loadUrl(StringUtils.isEmpty(url)?"":url,extraHeaders);
	}

	/** An https address on the app's own domains: only these get the session. */
	private static boolean isOwnHost(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return matchesDomain(host, NetApi.getDomain())
				|| matchesDomain(host, com.rensavio.obdario.commonlibrary.utils.DomainUtils.getDomain());
	}

	/**
	 * The host must equal the domain or end with a dot plus the domain. With domain "a.com", the
	 * host "x.a.com" matches and "xa.com" does not. An empty domain never matches.
	 */
	private static boolean matchesDomain(String host, String domain) {
		if (StringUtils.isEmpty(domain)) {
			return false;
		}
		domain = domain.toLowerCase(Locale.ROOT);
		return host.equals(domain) || host.endsWith("." + domain);
	}
}
