/*
 * Hosts a web page in a full-activity WebView for help pages, mall and payment pages and H5 games,
 * picking the address from intent extras and wiring a JavaScript bridge to native actions.
 * onCreate reads the display flags first, then builds the title bar, reads the page extras and
 * calls init, which sets up the WebView, its chrome client and the first load. loadHelpUrl
 * resolves the URL, loads it through loadUrl with API headers, then installs the bridge and the
 * view client. In game mode, bridge callbacks, event-bus results and lifecycle hooks drive the
 * game flags, the exit and result dialogs and immersive full screen.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.config.env.SdkEnv;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DomainUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.asynctask.SendGiftTask;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.common.WebUrls;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsBridgeCallback;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.advert.AdConfig;
import com.obdario.advert.AdManager;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.view.GameH5ResultDialog;
import com.obdario.model.entity.H5GiftBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.more.view.widget.JsBridgeWebViewClient;
import com.obdario.play.session.GameSession;
import com.obdario.pushlib.RomUtils;
import com.obdario.share.ShareHelper2;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebRequest;
import com.obdario.web.UploadCallback;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed as "/app/SetHelpActivity"; behaviour is steered by the intent extras read in onCreate and
 * readIntentExtras rather than by subclassing.
 */
@EventMarker
@Route(path = "/app/SetHelpActivity")
public class SetHelpActivity extends BaseActivity {
    private RensaVioWebView webView;
    private RensaVioWebViewClient webViewClient;
    private JsBridgeWebViewClient dialog;
    public static final int MODE_DEFAULT = 1;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static SetHelpActivity instance;
    private String helpName;
    private String title;
    private String url;
    private String withdrawType;
    private TextView loadFailText;
    private ImageView loadFailImage;
    /**
     * 游戏退出dialog
     */
    private CustomObdarioDialogs customDialog;
    /**
     * 游戏结果dialog
     */
    private GameH5ResultDialog resultDialog;
    /**
     * Observable returned by the RxBus registration under this class's name; kept so onDestroy can
     * unregister with the same key.
     */
    private Observable<EventMsg> eventObservable;
    private CommonTitleView titleView;
    /** 全屏webView */
    private boolean fullScreen = false;

    /** Web页面加载失败时，是否显示ErrorPage*/
    private boolean showErrorWeb = true;
    /** 是否是游戏H5页面 */
    private boolean isGameWeb = false;
    /** 游戏是否已经开始了 */
    private boolean gameStarted = false;
    /** 关闭按钮 */
    private ImageView closeButton;
    /** 声音按钮 */
    private ImageView audioButton;
    /**
     * Flipped on every tap of the audio button; it decides which of the two game audio calls is
     * sent next and which icon is shown.
     */
    private boolean audioEnabled = true;
    /**
     * 选择文件之后的回调
     */
    private UploadCallback<Uri[]> fileChooserCallback;
    /**
     * Replaced in onCreate by the "common_key_web_type" extra, whose default is -1; init treats -1
     * as "use the web view's own config" and any other value as an explicit type.
     */
    private int webType = 0;

    /**
     * Copied from ApplicationBase.currentGameRoomCode in game mode; used to filter game results by
     * room and passed to GameSession when the page closes.
     */
    private String gameRoomCode;
    private String gameMsgId;

    private void subscribeEvents() {
        // Registration key is the class name; a posted EventMsg of type 1 reloads the current
        // page, and other types are ignored.
        eventObservable = RxBus.getInstance().register(SetHelpActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // 类型1：刷新页面
                if (eventMsg.getType() == 1) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            }
        });
    }

    private void init() {
        closeButton = findViewById(R.id.iv_close);
        audioButton = findViewById(com.obdario.R.id.iv_audio);
        // Close and audio controls get listeners only for game pages; for other pages they keep
        // whatever the layout gives them.
        if(isGameWeb){
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the page reports a game start the close button just leaves; after it,
                    // leaving would forfeit, so a confirmation dialog is shown instead.
                    if (!gameStarted) {
                        finish();
                    } else {
                        // The dialog is created once and reconfigured on every tap, so repeated
                        // taps reuse the same instance.
                        if (customDialog == null) {
                            customDialog = new CustomObdarioDialogs(SetHelpActivity.this);
                        }
                        customDialog.setTitle("是否退出");
                        customDialog.setMessage("退出游戏您将输掉这一局");
                        customDialog.setCancelable(false);
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.setButtonTexts("继续游戏", "退出认输", null);
                        customDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                                // The cancel pick tells the game page it is exiting before the
                                // activity closes; any other pick re-enters immersive mode, which
                                // the dialog may have disturbed.
                                if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                    if (isGameWeb && jsInterface != null) {
                                        jsInterface.nativeCallWeb("ALSdk.gameExit()");
                                    }
                                    finish();
                                } else {
                                    hideSystemUi();
                                }
                            }
                        });
                        customDialog.show();
                    }
                }
            });
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips even when no bridge exists yet, but the JS call and the icon
                    // change only happen when the bridge is present.
                    audioEnabled = !audioEnabled;
                    if(isGameWeb && jsInterface != null) {
                        jsInterface.nativeCallWeb(audioEnabled ? "ALSdk.gameAudioResume()" : "ALSdk.gameAudioPause()");
                        audioButton.setImageResource(audioEnabled ? com.obdario.R.drawable.icon_muisc : com.obdario.R.drawable.icon_muisc_close);
                    }

                }
            });
        }
        loadFailText = (TextView) findViewById(com.obdario.R.id.tv_loading_fail);
        loadFailImage = (ImageView) findViewById(com.obdario.R.id.img_loading_fail);
        // Retry path after a load error: it refuses when offline, otherwise hides the failure
        // views and reruns loadHelpUrl, which re-creates the bridge and the view client.
        loadFailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastManager.getInstance().show(SetHelpActivity.this, "网络异常，请检查网络");
                    return;
                }
                loadFailImage.setVisibility(View.GONE);
                loadFailText.setVisibility(View.GONE);
                loadHelpUrl();
            }
        });
        webView = (RensaVioWebView) findViewById(com.obdario.R.id.set_help_webview);
        // -1 is the default for a missing "common_key_web_type" extra, so callers that set no type
        // get the configured web view type.
        if (webType != -1) {
            webView.setWebViewType(webType);
        } else {
            webView.initFromConfig();
        }
        webView.stopLoading();
        webView.setJavaScriptEnabled(true);
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {

            /**
             * 加载的时候，给标题赋值
             */
            @Override
            public void onReceivedTitle(View view, String title) {
                // A page title only replaces the bar title when non-empty, so a title set by
                // loadHelpUrl survives pages that have none.
                super.onReceivedTitle(view,title);
                if (!TextUtil.isEmpty(title)){

                    titleView.getTv_title().setText(title);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(View webView, UploadCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser request may be pending; while fileChooserCallback is set, later
                // requests are acknowledged with true but their callback is not stored or answered
                // here.
                if (fileChooserCallback != null) {
                    return true;
                }
                fileChooserCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileChooserParams != null) {
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if (acceptTypes != null && acceptTypes.length > 0 && StringUtils.isNotEmpty(acceptTypes[0])) {
                            if ("video/*".equals(acceptTypes[0])
                                    || "*/*".equals(acceptTypes[0])) {
                                openVideoPicker();
                                return true;
                            }
                        }

                        // Mode 1 routes to the multi-image picker; the limit comes from an accept
                        // type such as "image/maxlength-3", giving 3, and a parsed value of 0 or
                        // below falls back to 1.
                        if (fileChooserParams.getMode() == 1) {
                            int maxLength = 1;
                            if (acceptTypes != null) {
                                for (String acceptType : acceptTypes) {
                                    if (acceptType.contains("image/maxlength-")) {
                                        maxLength = TextUtil.parseInt(acceptType.replace("image/maxlength-", ""));
                                        maxLength = maxLength <= 0 ? 1 : maxLength;
                                    }
                                }
                            }

                            openMultiImagePicker(maxLength);
                            return true;
                        }

                    }
                    // Reached for any other mode, or when no params are given: a single image
                    // pick.
                    openPicker();
                }
                return true;
            }
        });
        // Runs after the chrome client is set; loadHelpUrl needs webView and the title view, so
        // initTitle must have run first.
        loadHelpUrl();

        if (SdkEnv.isDebug){
            // Debug builds only: logs the web view's extension string to help diagnose which
            // engine backs the page.
            String extension = webView.getX5WebViewExtensionString();
            Logger.debug(TAG,"extension:" + extension);
        }
    }

    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        // Full-screen pages get a translucent status bar and lose the title bar, though the title
        // and back listeners below are still configured on the hidden view.
        if (fullScreen) {
            initFullStatusBar = false;
            enableTranslucentStatusBarEffects();
            StatusBarUtil.setTranslucent(this);
            setRootViewFitsSystemWindows(false);
            titleView.setVisibility(View.GONE);
        }
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through handleBack so the page can intercept it; the second
                // left icon closes the activity outright.
                handleBack();
            }
        });
        titleView.getIv_left2().setImageResource(com.obdario.R.drawable.ms_top_close_icon_n);
        titleView.getIv_left2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * View client installed by initWebViewClient; it routes clicked links through LinkOpener or
     * reloads them with the app headers, and swaps in the failure views on load errors.
     */
    class SetHelpWebViewClient extends RensaVioWebViewClient {

        public SetHelpWebViewClient(RensaVioWebView rensaVioWebView) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequest resourceRequest) {
            String url = resourceRequest.getUrl();
            // Empty URLs skip all custom handling and go straight to the default handling.
            if (!TextUtil.isEmpty(url)) {

                //广告链接
                if (url.startsWith("obdario://video_ad")){
                    Logger.debug(TAG,"广告拉起,这可以预留做别的处理");
                }else {
                    // Any navigation except the ad scheme clears the global ad-loading flag.
                    AdManager.isLoadingAd = false;
                }

                // Links LinkOpener handles natively are consumed and never load in the page.
                if (LinkOpener.open(url, SetHelpActivity.this)) {
                    return true;
                }

                if (webView != null) {
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    // Reloads through the activity's loadUrl so the request carries the User-Agent
                    // and, for own hosts, the user id and token headers.
                    SetHelpActivity.this.loadUrl(url);
                    webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, resourceRequest);
        }

        @Override
        public void onReceivedError(View view, WebRequest resourceRequest, WebResourceError error) {
            // Error page is shown only when the "common_key_show_error_web" extra left it enabled
            // and the ROM type is not the one string excluded here; the WebView is hidden until a
            // retry.
            if (showErrorWeb && !"sys_vivo".equals(RomUtils.getRomType())) {
                webView.setVisibility(View.GONE);
                loadFailImage.setVisibility(View.VISIBLE);
                loadFailText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets the page veto the back action: showPop is called with {"user":""}, and a JS result of
     * exactly "true" means the page handled it, so nothing else happens.
     */
    public void handleBack(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            JSONObject user = new JSONObject();
            try {
                user.put("user", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msgData = "showPop(\'" + user.toString() + "\')";
            webView.evaluateJavascript(msgData, new UploadCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.debug(TAG, "onReceiveValue:"+value);
                    if (!"true".equals(value)){
                        // History navigation also requires the second left icon to be visible,
                        // which loadHelpUrl sets only for the default help page; otherwise back
                        // closes the activity.
                        if (webView != null && webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            // Pre-KitKat devices cannot evaluate JS with a result, so back goes straight to
            // history or finish.
            if (webView != null && webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }


    /**
     * Page selection extras; withdraw_type is only used to build the "income" URL.
     */
    public void readIntentExtras() {
        Intent mIntent = getIntent();
        helpName = mIntent.getStringExtra("helpName");
        title = mIntent.getStringExtra("title");
        url = mIntent.getStringExtra("url");
        withdrawType = mIntent.getStringExtra("withdraw_type");
    }

    /**
     * No-op unless this is a game page whose bridge has been created.
     */
    public void restartGame() {
        if (isGameWeb && jsInterface != null) {
            jsInterface.nativeCallWeb("ALSdk.gameRestart()");
        }
    }

    /**
     * Native side of the JS bridge; these methods may be called off the UI thread, so each one
     * that touches views or the activity posts to runOnUiThread.
     */
    private JsBridgeCallback webCallback = new JsBridgeCallback() {
        @Override
        public void sendGift(String msg) {
            H5GiftBean h5GiftBean = new JsonParser().fromJson(msg, H5GiftBean.class);
            if (h5GiftBean == null) {
                return;
            }
            // Requests with an empty gift id or a count of 0 or below are dropped; for example a
            // count of "0" never starts a SendGiftTask.
            if (StringUtils.isEmpty(h5GiftBean.getGiftId())
                    || TextUtil.parseInt(h5GiftBean.getGiftCount()) <= 0) {
                return;
            }
            runOnUiThread(() -> new SendGiftTask(h5GiftBean.getGiftId(), new GiftResultCallback(SetHelpActivity.this, h5GiftBean)).executeTask(new String[0]));
        }

        @Override
        public void finish() {
            // Goes through the overridden finish, so game pages still notify GameSession when the
            // page asks to close.
            runOnUiThread(() -> SetHelpActivity.this.finish());
        }

        @Override
        public void sendMessage(String msg) {
            SetHelpActivity.this.runOnUiThread(() -> {
                try {
                    JSONObject object = new JSONObject(msg);
                    String type = object.getString("msgtype");

                    // Only "loveTree" messages are acted on; their "body" object is re-parsed into
                    // LoveTreeEntity and sent to that friend's chat.
                    if ("loveTree".equals(type)) {
                        JSONObject relationObject = object.getJSONObject("body");
                        LoveTreeEntity love_tree = new JsonParser().fromJson(relationObject.toString(), LoveTreeEntity.class);
                        ChatModuleManager.getInstance().sendLoveTreeMessage(love_tree.getFriendid(), love_tree);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing "msgtype" or "body", is reported with
                    // the raw message instead of crashing the UI thread.
                    BuglyReporter.logGeneralException("sendMessage消息格式异常:" + msg + "【异常:】" + e.getMessage());
                }
            });

        }

        @Override
        public void showToast(String msg) {
            if (StringUtils.isNotEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }

        @Override
        public void closeGameResult() {
            SetHelpActivity.this.runOnUiThread(() -> {
                // Dismisses and forgets the result dialog so a later result event can show a fresh
                // one, then restores immersive mode.
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }
                hideSystemUi();
            });
        }

        @Override
        public void onGameStart() {
            runOnUiThread(() -> {
                if (isGameWeb) {
                    // Setting gameStarted switches the close button to the forfeit dialog and
                    // makes onResume re-hide the system bars.
                    gameStarted = true;
                    audioButton.setVisibility(View.VISIBLE);
                    hideSystemUi();
                }
            });
        }
    };

    private JsAndroidInterface jsInterface;

    /**
     * Immersive sticky mode: status and navigation bars are hidden and content is laid out behind
     * them; on P and later it also draws into the display cutout.
     */
    public void hideSystemUi() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
    }

    public void initWebViewClient() {
        // A new client is built on every call, so each loadHelpUrl run replaces the previous one.
        webViewClient = new SetHelpWebViewClient(webView);
        webView.setRensaVioWebViewClient(webViewClient);
    }


    /**
     * Without helpName the extras' title and url are used, falling back to the help page; with
     * helpName a fixed page is chosen, and an unknown name loads nothing but still installs the
     * bridge.
     */
    public void loadHelpUrl(){
        webView.setVisibility(View.VISIBLE);
        if (TextUtil.isBlank(helpName)){
            if (!TextUtil.isEmpty(title)){
                titleView.getTv_title().setText(title);
            }else {
                titleView.getTv_title().setText("");
            }
            if (!TextUtil.isEmpty(url)){
                loadUrl(url);
            }else {
                // Only this default help-page path makes the second left icon visible, which
                // enables history navigation in handleBack.
                titleView.getIv_left2().setVisibility(View.VISIBLE);
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php");
            }
        }else {
            if (helpName.equals("agree")) {
                loadUrl(WebUrls.policyUrl);
            }else if(helpName.equals("good")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=flowers");
            } else if(helpName.equals("tuhao")){
                loadUrl(ApplicationBase.getConfigInfo().getRichinfo_url());
            } else if(helpName.equals("star")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=star#star");
            } else if(helpName.equals("voice_value")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=voice_value#voice_value");
            } else if(helpName.equals("charm")){
                loadUrl(ApplicationBase.getConfigInfo().getCharminfo_url());
            } else if(helpName.equals("express")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=experience#experience");
            } else if(helpName.equals("PointsMall")) {
                titleView.getTv_title().setText("积分兑换");
                loadUrl("https://mall." + NetApi.getDomain() + "/index.php?userid="+ ApplicationBase.getUserInfo().getUserid());
            } else if(helpName.equals("GoldList")) {
                titleView.getTv_title().setText("钻石清单");
                loadUrl("https://payment." + NetApi.getDomain() + "/credit_list.php?type=goldcoin");
            } else if(helpName.equals("PointList")) {
                titleView.getTv_title().setText("玫瑰清单");
                loadUrl("https://payment." + NetApi.getDomain() + "/credit_list.php?type=jifen");
            } else if(helpName.equals("guild")){
                loadUrl("https://live." + NetApi.getDomain() + "/myguild.php");
            } else if(helpName.equals("exchange_jifen")){
                loadUrl("https://mall." + NetApi.getDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if(helpName.equals("exchange_gold")){
                loadUrl("https://mall." + NetApi.getDomain() + "/exchange_gold.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if(helpName.equals("income")){
                // The withdraw type from the intent is appended as-is; if the extra was absent the
                // string "null" is appended.
                loadUrl("https://mall." + NetApi.getDomain() + "/withdraw_cash.php?userid=" + ApplicationBase.getUserInfo().getUserid() + "&type=" + withdrawType);
            } else if (helpName.equals("mycredit")) {
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=mycredit#mycredit");
            } else if(helpName.equals("callcharge")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=callcharge#callcharge");
            } else if(helpName.equals("weibo")){
                titleView.getTv_title().setText("微博分享");
                loadUrl(NetApi.getWeiboShareUrl());
            }else if(helpName.equals("watch")){
                loadUrl("https://setting." + NetApi.getDomain() + "/help.php?act=watch#watch");
            }else if (helpName.equals("makemoneystrategy")){
                titleView.getTv_title().setText("赚钱攻略");
                loadUrl("http://m." + DomainUtil.getDomain() + "/guide/");
            }else if ("starlight".equals(helpName)) {
                loadUrl(ApplicationBase.getConfigInfo().getXingguang_url());
            } else if ("points_mall".equals(helpName)) {
                loadUrl("https://m." + DomainUtil.getDomain() +"/points_mall/index.php");
            }
        }

        // The bridge is created and registered as "android" after the load call, and each retry
        // creates a new bridge and replaces the field.
        jsInterface = new JsAndroidInterface(webView, webCallback);
        webView.addJavascriptInterface(jsInterface, "android");
        initWebViewClient();
    }

    public void openPicker(){
        ImagePickHelper.pickImage(this,true,false);
    }

    public void openVideoPicker(){
        ImagePickHelper.pickVideo(this);
    }

    @Override
    public void finish() {
        if (isGameWeb) {
            GameSession.getInstance().onGameClosed(gameRoomCode, gameMsgId);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 with RESULT_OK is the picker result; an empty selection answers the
        // page with null so its chooser is released.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {       //选择图片
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(localMedias)) {
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = null;
                return;
            }
            Uri[] uris = new Uri[localMedias.size()];
            for (int i = 0; i < localMedias.size(); i ++) {
                String path = localMedias.get(i).getPath();
                // For video entries with more than two '#'-separated parts the third part is the
                // file path; for example "a#b#c" becomes "c".
                if (PictureMimeType.ofVideo() == localMedias.get(i).getMimeType()
                        && StringUtils.isNotEmpty(path)) {
                    String[] split = path.split("#");
                    if (split.length > 2) {
                        path = split[2];
                    }
                }
                uris[i] = Uri.fromFile(new File(path));
            }
            // The callback is cleared after answering so the next chooser request is accepted
            // again.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(uris);
            }
            fileChooserCallback = null;
            return;
        }
        // Any other result, including a cancelled pick, answers a pending chooser with null before
        // the result is passed on.
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
        // QQ SDK 回调
        Tencent.onActivityResultData(requestCode,resultCode, data, ShareHelper2.uiListener);
    }

    @Override
    public void onBackPressed() {
        // Game pages ignore back; onKeyDown still lets back step through web history first, so it
        // only reaches here when there is no history.
        if (isGameWeb) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle arg0) {
        // 用户未同意协议时，不初始化微博分享
        if (!AppPrefs.getBoolean("agreement_dialog_show",false)) {
            // Assigned before super.onCreate runs.
            initWeibo = false;
        }
        super.onCreate(arg0);
        setContentView(com.obdario.R.layout.layout_set_help);
        Intent mIntent = getIntent();
        // These flags are read before initTitle and init, which branch on fullScreen, isGameWeb
        // and webType.
        fullScreen = mIntent.getBooleanExtra("common_key_full_screen_web", false);
        showErrorWeb = mIntent.getBooleanExtra("common_key_show_error_web", true);
        isGameWeb = mIntent.getBooleanExtra("common_key_is_game_web", false);
        webType = mIntent.getIntExtra("common_key_web_type", -1);
        initTitle();
        instance = this;

        if (isGameWeb) {
            // A missing room code is stored as an empty string, so result filtering compares
            // against "" rather than null.
            ApplicationBase.currentGameRoomCode = StringUtils.nullToEmpty(getIntent().getStringExtra("common_key_game_room_code"));
            gameRoomCode = ApplicationBase.currentGameRoomCode;
            gameMsgId = getIntent().getStringExtra("common_key_game_msg_id");
            // 清除通知
            NotifyUtil.getNotificationManager(ApplicationBase.appContext).cancelAll();

            // 保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Chooses the last supported mode whose rate is strictly between 59 and 61 Hz; for
            // modes of 60 and 90 Hz the 60 Hz mode is requested, and if none matches the window is
            // left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {     // 选择约60Hz的显示模式
                Display.Mode[] modes = getWindowManager().getDefaultDisplay().getSupportedModes();
                if (CollectionUtils.isNotEmpty(modes)) {
                    Display.Mode mode = null;
                    for (Display.Mode item : modes) {
                        if (59 < item.getRefreshRate() && item.getRefreshRate() < 61) {
                            mode = item;
                        }
                    }
                    if (mode != null) {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.preferredDisplayModeId = mode.getModeId();
                        getWindow().setAttributes(layoutParams);
                    }
                }
            }

        }
        // Must precede init, whose loadHelpUrl reads helpName, title and url.
        readIntentExtras();
        init();
        subscribeEvents();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            // Destroyed after super.onDestroy; fields stay set, so later callbacks still see a
            // non-null but destroyed webView.
            webView.destroy();
        }
        instance = null;
        title = "";
        AdManager.isLoadingAd = false;
        // The shared ad manager is released only when preloading is turned off.
        if (!AdConfig.isPreloadOpen()) {
            com.rensavio.ad.AdManager.getInstance().release();
        }
        if (eventObservable != null) {
            RxBus.getInstance().unregister(SetHelpActivity.class.getName(), eventObservable);
        }
        if (isGameWeb) {
            ApplicationBase.isGameWebOpen = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history, in every mode; only without history does it fall
        // through to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Events with this code carry a JS string that is run in the page through the bridge;
        // empty strings or a missing page are ignored.
        if ("EVENT_CODE_0065".equals(event.getCode())) {
            String js = (String) event.getData();
            if (webView == null || StringUtils.isEmpty(js)) {
                return;
            }
            if (jsInterface != null) {
                jsInterface.nativeCallWeb(js);
            }
        } else if ("EVENT_CODE_0074".equals(event.getCode())) {
            if (event.getData() instanceof GameH5ResultData) {
                GameH5ResultData data = (GameH5ResultData) event.getData();

                // A game result supersedes the exit confirmation, so an open exit dialog is
                // dismissed first.
                if (customDialog != null
                        && customDialog.isShowing()
                        && !isFinishing()
                        && !isDestroyed()) {
                    customDialog.dismiss();
                }

                if (resultDialog != null && resultDialog.isShowing()) {
                    return;
                }
                // Results for another room are ignored; a result with an empty room code is
                // accepted for any room.
                if (StringUtils.isNotEmpty(data.getRoom_code()) && !data.getRoom_code().equals(gameRoomCode)) {
                    return;
                }
                // Reason "4" when the current user is not the winner closes the page with a toast
                // instead of showing the result dialog.
                if ("4".equals(data.getReason_code()) && !UserManager.getInstance().getUserId().equals(data.getWinner())) {
                    ToastUtils.show("加载失败");
                    finish();
                } else {
                    resultDialog = new GameH5ResultDialog(SetHelpActivity.this);
                    resultDialog.setData(data);
                    // Showing can fail if the window is already gone; such failures are ignored.
                    try {
                        resultDialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        } else if ("EVENT_CODE_0075".equals(event.getCode())) {

            if (event.getData() instanceof GameInfoEntity.GameInfo) {
                GameInfoEntity.GameInfo gameInfo = (GameInfoEntity.GameInfo) event.getData();
                // Updates carrying an invite status, or for a room other than the current game
                // room, are ignored.
                if (StringUtils.isNotEmpty(gameInfo.getInvite_status())) {
                    return;
                }
                if (StringUtils.isEmpty(gameInfo.getRoomcode()) || !gameInfo.getRoomcode().equals(ApplicationBase.currentGameRoomCode)) {
                    return;
                }

                // Status "2" switches a visible result dialog to its timeout state and "5" to its
                // game-end state; other statuses do nothing.
                switch (gameInfo.getGame_status()) {
                    case "2":
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.showTimeout();
                        }
                        break;
                    case "5":
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.showGameEnd();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground flag is cleared before the null check so it is updated even when no page
        // exists.
        if (isGameWeb) {
            ApplicationBase.isGameWebForeground = false;
        }
        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            // Page music is switched off on pause and back on in onResume, mirrored by the game
            // pause and resume calls.
            jsInterface.nativeCallWeb("musicSwitch", "0");
            if (isGameWeb) {
                jsInterface.nativeCallWeb("ALSdk.gameOnPause()");
            }
        }
        try {
            webView.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad flags are reset every time the page returns to the foreground.
        AdConfig.rewardShown = false;
        AdManager.isLoadingAd = false;
        Logger.info(TAG,"onResume");
        if (isGameWeb) {
            ApplicationBase.isGameWebOpen = true;
            ApplicationBase.isGameWebForeground = true;
            // Immersive mode is reapplied only after the game has started, since the system may
            // have restored the bars while paused.
            if (gameStarted) {
                hideSystemUi();
            }
        }
        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            jsInterface.nativeCallWeb("musicSwitch", "1");
            if (isGameWeb) {
                jsInterface.nativeCallWeb("ALSdk.gameOnResume()");
            }
        }
        try {
            webView.onResume();
        } catch (Exception e) {
        }
    }

    /**
     * 加载网页
     */
    public void loadUrl(String loadUrl) {
        // Both User-Agent headers carry the same value; user id and token from preferences are
        // added only for the app's own hosts.
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", NetResult.getUserAgent());
        header.put("X-API-UA", NetResult.getUserAgent());
        if (RensaVioWebView.isOwnHost(loadUrl)) {
            header.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            header.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"));
        }
        // A null or empty address is loaded as "".
        webView.loadUrl(TextUtil.isEmpty(loadUrl) ? "" : loadUrl, header);
    }

    public void openMultiImagePicker(int maxLength) {
        // Multi-image pick capped at maxLength, which the chrome client always keeps at 1 or more.
        ImagePickHelper.pickImages(this, true, false, maxLength, true, 4);
    }

}
