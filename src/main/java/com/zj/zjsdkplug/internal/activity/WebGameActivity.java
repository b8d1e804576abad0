/*
 * Hosts an H5 game page in either a Tencent X5 WebView or the SDK's SystemWebView. The engine is
 * chosen once in onCreate from WebViewSwitch and stored in useX5, and every later method branches
 * on that flag. onCreate reads the launch extras, may upgrade http to https, sets up the view,
 * registers JavaScript bridge objects under fixed names, and loads the URL with a Referer header.
 * The back key and the home button step back through web history, or else finish through
 * closeWithResult, which also posts event 1 to EventCenter. File-chooser and permission results
 * are routed to the helper or ad bridge of the active engine.
 */
package com.zj.zjsdkplug.internal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdkplug.internal.activity.tracker.ActivityTracker;
import com.zj.zjsdkplug.internal.event.EventCenter;
import com.zj.zjsdkplug.internal.setting.web.WebViewSwitch;
import com.zj.zjsdkplug.internal.permission.PermissionUtil;
import com.zj.zjsdkplug.internal.webbridge.SystemAdBridge;
import com.zj.zjsdkplug.internal.webbridge.SystemAppBridge;
import com.zj.zjsdkplug.internal.webbridge.SystemJsBridge;
import com.zj.zjsdkplug.internal.x5bridge.X5AdBridge;
import com.zj.zjsdkplug.internal.x5bridge.X5AppBridge;
import com.zj.zjsdkplug.internal.x5bridge.X5JsBridge;
import com.zj.zjsdkplug.internal.webhelper.SystemWebHelper;
import com.zj.zjsdkplug.internal.webhelper.X5WebHelper;
import com.zj.zjsdkplug.internal.webview.SystemWebView;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.config.SdkConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @deprecated 请勿使用此类
 */
@Deprecated
public class WebGameActivity extends PlugBaseActivity {

    /**
     * Passed to both web helpers' setup as the page type.
     */
    public static final String GAME_TYPE = "game";
    public WebView x5WebView;
    public SystemWebView systemWebView;
    /**
     * Decides which view field and ad bridge field are in use. Only the pair for the chosen engine
     * is ever assigned.
     */
    public boolean useX5;
    /**
     * The ad bridges are kept as fields because onRequestPermissionsResult pushes permission
     * results into the page through them.
     */
    public X5AdBridge x5AdBridge;
    public SystemAdBridge systemAdBridge;

    /**
     * Sends event 1 with a null payload before finishing. Used for missing extras, the back key
     * and home button at the start of history, and the page's gameExit call.
     */
    public final void closeWithResult() {
        EventCenter.Companion.getInstance().sendEvent(1, null);
        getProxyActivity().finish();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showActionBar();
        setTitle("");

        Bundle params = getIntent().getExtras();
        // Without extras the activity closes at once: no view is created, useX5 stays false and
        // both view fields stay null.
        if (params == null) {
            closeWithResult();
            return;
        }
        String url = params.getString("a");
        String wxAppId = params.getString("b");
        final String di = params.getString("c");
        String iid = params.getString("d");
        String ts = params.getString("e");
        String version = SdkConfig.Companion.getInstance().getVersion();
        // The extras keys a to f carry the URL, app id and other bridge values; only "f" has a
        // default, the empty string.
        String extraInfo = params.getString("f", "");

        if (ActivityTracker.getInstance().isForceHttps() && StringUtils.isNotEmpty(url) && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }

        useX5 = WebViewSwitch.getInstance().isX5Enabled();
        if (useX5) {
            //1.使用X5内核的第一步 - 创建WebView，代替WebView完成工作
            x5WebView = new WebView(getProxyActivity());
            X5WebHelper.setup(x5WebView, getProxyActivity(), url, GAME_TYPE);
            x5WebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(x5WebView);
        } else {
            //1.使用系统WebView的第一步 - 创建WebView，代替WebView完成工作
            systemWebView = new SystemWebView(getProxyActivity());
            SystemWebHelper.setup(systemWebView, getProxyActivity(), url, GAME_TYPE);
            systemWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(systemWebView);
        }

        Logger.debug("Referer", url);
        // The page's own URL is sent as the Referer header on the first load only.
        Map<String, String> header = new HashMap<>();
        header.put("Referer", url);

        // Both branches register the same four names, ZjJSSdk, ZjJSAdSdk, ZjJSAppSdk and
        // ActivityHelper, and differ only in the bridge classes. Pages can rely on those names
        // under either engine.
        if (useX5) {
            //2.使用X5内核的第二步 - 添加 js 交互接口
            x5WebView.addJavascriptInterface(new X5JsBridge(x5WebView, wxAppId, di, iid, ts, extraInfo, version), "ZjJSSdk");
            x5AdBridge = new X5AdBridge(getProxyActivity(), x5WebView, di);
            //去掉一些不安全的js
            x5WebView.removeJavascriptInterface("searchBoxJavaBridge_");
            x5WebView.removeJavascriptInterface("accessibilityTraversal");
            x5WebView.removeJavascriptInterface("accessibility");
            x5WebView.addJavascriptInterface(x5AdBridge, "ZjJSAdSdk");
            x5WebView.addJavascriptInterface(new X5AppBridge(getProxyActivity(), x5WebView, di), "ZjJSAppSdk");
            x5WebView.addJavascriptInterface(new ExitBridge(this), "ActivityHelper");

            //3.使用X5内核的第三步 - 加载网页
            x5WebView.loadUrl(url, header);
        } else {
            //2.使用系统WebView的第二步 - 添加 js 交互接口
            systemWebView.addJavascriptInterface(new SystemJsBridge(systemWebView, wxAppId, di, iid, ts, extraInfo, version), "ZjJSSdk");
            systemAdBridge = new SystemAdBridge(getProxyActivity(), systemWebView, di);
            //去掉一些不安全的js
            systemWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            systemWebView.removeJavascriptInterface("accessibilityTraversal");
            systemWebView.removeJavascriptInterface("accessibility");
            systemWebView.addJavascriptInterface(systemAdBridge, "ZjJSAdSdk");
            systemWebView.addJavascriptInterface(new SystemAppBridge(getProxyActivity(), systemWebView, di), "ZjJSAppSdk");
            systemWebView.addJavascriptInterface(new ExitBridge(this), "ActivityHelper");

            //3.使用系统WebView的第三步 - 加载网页
            systemWebView.loadUrl(url, header);
        }
    }

    /**
     * Expects onCreate to have created the view for the active engine.
     */
    public final boolean canGoBackWeb() {
        if (useX5) {
            return x5WebView.canGoBack();
        } else {
            return systemWebView.canGoBack();
        }
    }

    public final void goBackWeb() {
        if (useX5) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 40004 belongs to the file chooser, and its result data goes to the active
        // helper. Other request codes are ignored here.
        if (requestCode == 40004) {
            if (useX5) {
                X5WebHelper.onChooseFileResult(data);
            } else {
                SystemWebHelper.onChooseFileResult(data);
            }
        }
    }

    /**
     * The view is destroyed and its field cleared before super.onDestroy runs. Only the engine
     * chosen in onCreate is torn down.
     */
    @Override
    public void onDestroy() {
        if (useX5) {
            if (x5WebView != null) {
                // 销毁前先清空内容并从父布局移除
                x5WebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                ((ViewGroup) x5WebView.getParent()).removeView(x5WebView);
                x5WebView.destroy();
                x5WebView = null;
            }
        } else if (systemWebView != null) {
            // 销毁前先清空内容并从父布局移除
            systemWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) systemWebView.getParent()).removeView(systemWebView);
            systemWebView.destroy();
            systemWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onError(int errorCode, String msg) {
        Logger.error("StartActivity", errorCode + ":" + msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBackWeb()) {
                goBackWeb();
            } else {
                closeWithResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            if (canGoBackWeb()) {
                goBackWeb();
            } else {
                closeWithResult();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 40003 reports "true" only if every permission was granted, so one denial in
        // grantResults sends "false" as the "permission" notification.
        if (requestCode == 40003) {
            String params = PermissionUtil.isAllGranted(grantResults) ? "true" : "false";
            if (useX5) {
                x5AdBridge.notifyJs("permission", params);
            } else {
                systemAdBridge.notifyJs("permission", params);
            }
        }
    }

    /**
     * Js 退出游戏活动
     */
    public static class ExitBridge {

        /**
         * Held weakly, so the bridge, which the WebView keeps, does not hold the activity
         * reachable.
         */
        public final WeakReference<WebGameActivity> activityRef;

        public ExitBridge(WebGameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Exposed to page script as ActivityHelper.gameExit. It does nothing once the activity is
         * collected, and errors from closing are logged, not passed back to the page.
         */
        @JavascriptInterface
        public void gameExit() {
            WebGameActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    activity.closeWithResult();
                } catch (Throwable e) {
                    Logger.debug("H5Ad", "activity.exit error", e);
                }
            }
        }

    }

}
