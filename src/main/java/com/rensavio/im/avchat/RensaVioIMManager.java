/*
 * Coordinates an app's two messaging channels, a SIP path reached through the INordeTiaSeivice
 * service and an SDK path reached through IMService, both looked up by ARouter path. A persisted
 * channel type from "0" to "4" decides which send and receive flags are switched on, and
 * saveImType writes those flags and then starts push registration, SDK initialization or both.
 * Initialization, push registration and login are moved onto the main looper. Static imInited and
 * pushInited flags keep each of these from running twice, and loginIM retries certain failures
 * with a doubling delay. The status methods read the stored flags and the readiness reported by
 * IMService.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.obdario.common.AppConfig;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.IMService;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.RequestCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Process-wide singleton. Nearly every public method either forwards to imService or
 * obdarioService, or reads and writes the channel preferences through PreferenceHelper.
 */
public class RensaVioIMManager {
    public static final String TAG = "RensaVioIMManager";
    private static Context appContext;

    private static volatile RensaVioIMManager instance;
    /**
     * Upper bound for the retry delay, 32000 ms. The doubling in loginIM stops at this value.
     */
    private static final int MAX_LOGIN_INTERVAL = 1000 * 32;//最大登录间隔
    /**
     * Retries left for one loginIM call. It is static, so every instance shares it, and each
     * loginIM call resets it to 8.
     */
    final static AtomicInteger loginRetryCount = new AtomicInteger(8);
    /**
     * Holds the last result of checkAndSwitchType, written only by refreshTypeCheck.
     */
    private boolean typeValid = true;//当前类型是否有效
    /**
     * Cached copy of the stored type. getImType overwrites it on each read, so the value here only
     * matters before the first read.
     */
    private String imType = "0";//默认是SIP
    public boolean enabled = true;

    /**
     * Delay before the next login retry, in milliseconds. It is reset to 2000 at the start of each
     * loginIM call and doubled after each retry is scheduled.
     */
    int loginInterval = 2 * 1000;//登录retry的间隔

    /**
     * Notification settings put into SDKOptions by applyStatusBarConfig. Notifications fold
     * together, stay enabled during downtime, show a badge, and blink the green LED on for 1000 ms
     * and off for 1500 ms.
     */
    private static StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        config.notificationFolded = true;
        config.notificationFoldStyle = NotificationFoldStyle.ALL;

        config.downTimeEnableNotification = true;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;

        return config;
    }

    /**
     * Returns the context set by setContext if there is one. Otherwise it falls back to
     * AppConfig.context and caches it, so a later setContext call replaces the fallback.
     */
    public static Context getContext() {
        if (appContext == null) {
            appContext = AppConfig.context;
        }

        return appContext;
    }

    /**
     * Double-checked locking. The volatile field makes a fully constructed instance visible to
     * other threads, and the lock makes sure only one instance is ever created.
     */
    public static RensaVioIMManager getInstance() {
        if (instance == null) {
            synchronized (RensaVioIMManager.class) {
                if (instance == null) {
                    instance = new RensaVioIMManager();
                }
            }
        }
        return instance;
    }

    private static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();
        // 推送证书
        config.hwAppId = "";
        config.hwCertificateName = "";
        config.vivoCertificateName = "vivo";
        config.oppoAppId = "";
        config.oppoAppKey = "";
        config.oppoAppSercet = "";
        config.oppoCertificateName = "oppo";
        config.xmAppId = "";
        config.xmAppKey = "";
        config.xmCertificateName = "";
        config.mzAppId = "";
        config.mzAppKey = "";
        config.mzCertificateName = "";
        config.honorCertificateName = "honor";
        return config;
    }

    private static void applyStatusBarConfig(SDKOptions options) {
        options.statusBarNotificationConfig = buildStatusBarConfig();
    }

    /**
     * Options passed to the SDK at startup: the status bar config, the mixed push config,
     * auto-preloaded attachment thumbnails, and a thumbnail size of half the screen width, so a
     * 1080 px wide screen gives 540.
     */
    public static SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        applyStatusBarConfig(options);
        options.disableAwake = true;
        options.mixPushConfig = buildMixPushConfig();//设置混合推送
        options.preloadAttach = true;//设置是否自动下载附件的消息缩略图
        //缩略图大小为屏幕宽度的一半
        options.thumbnailSize = DensityUtils.getScreenWidth(AppConfig.context) / 2;

        return options;
    }

    /**
     * Initializes the SDK at most once and then always starts a login with retry. Off the main
     * thread, the same steps are posted to the main looper, so the caller returns before
     * initialization or login has happened.
     */
    private void ensureImInitialized() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!imInited) {
                imService.initSdk();
                obdarioService.onYxInit();
            }
            // The flag is set after the init calls on this path, so the login that follows sees
            // imInited already true and does not call initYunXin again.
            imInited = true;
            loginAfterInit();
        } else {
            logDebug("", "");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDebug("", "" + ClickUtils.getLastClickTime());
                    if (!imInited) {
                        imService.initSdk();
                        obdarioService.onYxInit();
                    }
                    imInited = true;
                    loginAfterInit();
                }
            });
        }
    }

    /**
     * Initializes the SDK and tells obdarioService about it, unless imInited is already true.
     * Unlike ensureImInitialized, this does not log in.
     */
    final void initYunXin() {
        logDebug("", "");
        if (imInited) {
            return;
        }
        // Off the main thread, the init calls are posted to the main looper, but imInited is still
        // set further down before they have run. Code that checks the flag may therefore find it
        // true while initialization is still pending.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logDebug("", "");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDebug("", "" + ClickUtils.getLastClickTime());
                    imService.initSdk();
                    obdarioService.onYxInit();
                }
            });
        } else {
            logDebug("", "");
            imService.initSdk();
            obdarioService.onYxInit();
        }

        logDebug("", "初始化云信完成==============================>");

        imInited = true;
    }

    /**
     * 是否可以发送SIP 消息
     */
    public boolean isSipSendEnabled() {
        // Read from preferences with a default of true, so an install that has never saved a type
        // counts as SIP-send enabled.
        return PreferenceHelper.getInstance().getBoolean2("im_KEY_IM_SIP_SEND_ENABLE", true);
    }

    /**
     * 是否可以发送云信消息
     */
    public boolean isSdkReady() {
        // This readiness comes from imService at call time, not from the YX flags that saveImType
        // stores.
        return imService.isYxSendReady();
    }

    public String getImType() {
        // Always re-reads the stored type, defaulting to "0". Callers therefore see changes made
        // by saveImType straight away.
        imType = PreferenceHelper.getInstance().getStringWithDefault("im_KEY_IM_TYPE_CURRENT", "0");
        return imType;
    }

    public IMService getImService() {
        return imService;
    }

    /**
     * 获取当前关键IM状态
     */
    public String getInfoSample() {
        // Compact status code: the type string followed by six 0/1 digits in the order SIP send,
        // SIP receive, SDK send-ready, SDK receive-ready, pushInited and imInited. For example
        // type "0", both SIP flags on, SDK not ready, both inits done gives "0110011".
        String info = "";
        try {
            info = new StringBuffer()
                    .append(RensaVioIMManager.getInstance().getImType())
                    .append(RensaVioIMManager.getInstance().isSipSendEnabled() ? 1 : 0)
                    .append(RensaVioIMManager.getInstance().isSipReceiveEnabled() ? 1 : 0)
                    .append(RensaVioIMManager.getInstance().isSdkReady() ? 1 : 0)
                    .append(RensaVioIMManager.getInstance().isYxEnabled() ? 1 : 0)
                    .append(pushInited ? 1 : 0)
                    .append(imInited ? 1 : 0)
                    .toString();
        } catch (Exception e) {
            // On any exception the result becomes the exception message and the error is also
            // reported through BuglyReporter.
            e.printStackTrace();
            info = "" + e.getMessage();
            BuglyReporter.logGeneralException("getInfoSample()," + e.getMessage());
        }
        return info;
    }

    /**
     * Same status as getInfoSample but as a JSON object string. Any exception is reported, and the
     * message is returned in place of the JSON.
     */
    public String getImInfo() {
        String info = "";

        try {
            JSONObject imInfo = new JSONObject();

            imInfo.put("im_type", RensaVioIMManager.getInstance().getImType());
            imInfo.put("sip_receive", RensaVioIMManager.getInstance().isSipReceiveEnabled());
            imInfo.put("", RensaVioIMManager.getInstance().isSipSendEnabled());
            imInfo.put("yx_receive", RensaVioIMManager.getInstance().isYxEnabled());
            imInfo.put("yx_send", RensaVioIMManager.getInstance().isSdkReady());
            imInfo.put("", pushInited);
            imInfo.put("", imInited);

            info = imInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            info = "" + e.getMessage();
            BuglyReporter.logGeneralException("getIMInfo()," + e.getMessage());
        }

        return info;
    }

    /**
     * Initializes only in the main process and only when checkAndSwitchType allows the SDK
     * channel. A SIP-only setup never initializes the SDK here.
     */
    public void initIfMainProcess() {
        if (NIMUtil.isMainProcess(AppConfig.context)) {
            // 渠道检测
            if (checkAndSwitchType()) {
                initYunXin();
            }
        }
    }

    // 注册通知
    public void registerPush() {
        // Registers push at most once, tracked by pushInited. After that it always starts
        // pre-login on a new background thread, so every call turns SIP on through switchSip(true)
        // again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logDebug("", "");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDebug("", "" + ClickUtils.getLastClickTime());
                    if (!pushInited) {
                        obdarioService.registerPush(true);
                    }
                    pushInited = true;
                    // A fresh thread keeps the switchSip call off the main looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startPreLogin();
                        }
                    }).start();
                }
            });
        } else {
            logDebug("", "");
            if (!pushInited) {
                obdarioService.registerPush(true);
            }
            pushInited = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPreLogin();
                }
            }).start();
        }
    }

    /**
     * Asks imService whether the current UserManager user id is logged in.
     */
    public boolean isLoggedIn() {
        return imService.isLogin(UserManager.getInstance().getUserId());
    }

    /**
     * Runs the channel check again, which may re-save type "1", and caches the result in
     * typeValid.
     */
    public boolean refreshTypeCheck() {
        typeValid = checkAndSwitchType();
        return typeValid;
    }

    /**
     * Login is disabled on imService before logging out.
     */
    public void logout() {
        logDebug("logOutIM()->", "");
        imService.setLoginEnabled(false);
        // 退出登录.
        imService.logout();
    }

    public void loginAfterInit() {
        loginIM(true);
    }

    public void startPreLogin() {
        obdarioService.switchSip(true);
    }

    /**
     * Copies the speaker state from obdarioService to imService, but only while logged in.
     */
    public void syncStatus() {
        if (isLoggedIn()) {
            boolean speaker = obdarioService.isSpeakerOn();
            imService.setSpeakerOn(speaker);
        }
    }

    /**
     * SIP 收发都未开启时，若当前类型为SIP，重新设置一次
     *
     * @return false 表示SIP收发都未开启且当前类型不是SIP
     */
    public boolean ensureSendType() {
        // When both SIP flags are off and the stored type is still "0", the flags disagree with
        // the type, so saving "0" again turns both SIP flags back on and re-registers push.
        if (!isSipReceiveEnabled() && !isSipSendEnabled()) {
            if ("0".equals(getImType())) {
                logDebug("", "");
                saveImType("0");
                return true;
            }

            return false;
        }
        return true;
    }

    /**
     * 云信收发都未就绪时，若当前类型为云信，重新设置一次
     *
     * @return false 表示云信收发都未就绪且当前类型不是云信
     */
    public boolean checkAndSwitchType() {
        // Passes as soon as either SDK direction reports ready. Otherwise, a stored type "1" is
        // saved again, which starts initialization and login, and the method still returns true.
        // Any other type returns false.
        if (isYxEnabled() || isSdkReady()) {
            return true;
        }

        if ("1".equals(getImType())) {
            logDebug("", "避免异常情况服务器下发云信，云信无法正常收发消息");
            saveImType("1");
            return true;
        }

        return false;
    }

    /**
     * 音视频状态监听
     */
    public void observeAvc(ObserverMessage<ObdarioAVCData> message) {
        // Forwards the audio and video state listener to imService without checking for null,
        // unlike the observe methods below.
        imService.observeAvc(message);
    }

    public boolean isSipConnected() {
        return imService.isSipLogin();
    }

    /**
     * 监听SIP 状态变更
     */
    public void observeSipStatus(ObserverMessage<ObdaRioSipStatus> message) {
        // The null check lets a caller register before imService has been resolved. In that case
        // the listener is dropped silently rather than queued.
        if (imService != null) {
            imService.observeSipStatus(message);
        }
    }

    /**
     * 用户状态变更监听
     */
    public void observeUserStatus(ObserverMessage<ObdaRioUserStatus> message) {
        if (imService != null) {
            imService.observeUserStatus(message);
        }
    }

    /**
     * 监听SIP 新消息
     */
    public void observeSipMessage(ObserverMessage<ObdaRioSipMessage> message) {
        if (imService != null) {
            imService.observeSipMessage(message);
        }
    }

    public boolean isSipReceiveEnabled() {
        return PreferenceHelper.getInstance().getBoolean2("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
    }

    /**
     * Receive readiness as reported by imService, not the stored YX receive flag.
     */
    public boolean isYxEnabled() {
        return imService.isYxReceiveReady();
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 发送消息
     * IM
     */
    public void sendMessage(String si, String yxSessionId, String message, int ct, RensaVioMessageExt ext) {
        // Forwards both ids and the content type to imService, with an empty string in the third
        // argument position.
        imService.sendMessage(si, yxSessionId, "", message, ct, ext);
    }

    public String getMsgTypeText(int msi) {
        return imService.getMsgTypeText(msi);
    }

    /**
     * 进入聊天室
     */
    public void enterChatRoom(String room_id) {
        //检测渠道
        boolean shouldSend = checkAndSwitchType();
        if (shouldSend) {
            imService.enterChatRoom(room_id);
        }
    }

    /**
     * 退出聊天室
     */
    public void exitChatRoom(String stateKey) {
        if (checkAndSwitchType()) {
            imService.exitChatRoom(stateKey);
        }
    }

    /**
     * Logs the notify type of the first team in each update and ignores null updates.
     */
    private Observer<List<Team>> teamObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teams == null) {
                return;
            }
            Logger.info(TAG, "teams:" + teams.get(0).getMessageNotifyType());
        }
    };

    /**
     * 用于登录问题上报
     */
    public static boolean imInited = false;
    public static boolean pushInited = false;

    /**
     * Schedules a login on the main looper. The user id and token are checked here and again
     * inside the runnable, because retries run later and the user may have logged out by then.
     * Each call resets the retry count to 8 and the delay to 2000 ms.
     */
    public void loginIM(final boolean retry) {

        String obdarioId = UserManager.getInstance().getUserId();
        String yxToken = UserManager.getInstance().getYxToken();

        if (StringUtils.isEmpty(obdarioId) || StringUtils.isEmpty(yxToken)) {
            return;
        }
        loginRetryCount.set(8);
        loginInterval = 2 * 1000;

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Kept so that onFailure can post this same runnable again. A retry repeats the
                // credential, service and logged-in checks but does not reset the counters.
                final Runnable self = this;

                String accountId = UserManager.getInstance().getUserId();
                String yxToken = UserManager.getInstance().getYxToken();

                if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(yxToken)) {
                    //用户已经退出登录
                    logDebug("loginIM->", "用户已经退出登录");
                    return;
                }

                // imService is resolved again if the field-time lookup gave null, before any
                // method is called on it.
                if (imService == null) {
                    imService = (IMService) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
                }

                // Returning when already logged in also ends any chain of retries.
                if (isLoggedIn()) {
                    return;
                }

                if (!imInited) {
                    initYunXin();
                }

                //通过yxToken
                imService.login(accountId, yxToken, new RequestCallback() {
                    @Override
                    public void onFailure(ErrorItem v) {
                        // Error code 666 clears imInited and runs initialization again before the
                        // retry decision below.
                        if (v != null
                                && v.getCode() == 666) {
                            imInited = false;
                            initYunXin();
                        }
                        if (retry && v != null) {
                            int code = v.getCode();
                            //IM 登录失败，再次登录
                            if (loginRetryCount.getAndDecrement() > 0
                                    && (code == 415 || code == 408)) {
                                logDebug("loginIM->", "IM 登录失败,进入下一次循环登录,nextInterval=" + loginInterval);
                                handler.postDelayed(self, loginInterval);
                                // Delays trace as 2000, 4000, 8000, 16000 and 32000 ms, then stay
                                // at 32000. The doubling happens after postDelayed, so the first
                                // retry waits 2000 ms.
                                loginInterval = loginInterval < MAX_LOGIN_INTERVAL ? loginInterval << 1 : MAX_LOGIN_INTERVAL;
                            }
                        }

                        // Failures are only reported to BuglyReporter when SIP is connected. Codes
                        // 418, 415 and -1 each get their own hint before the general one.
                        if (isSipConnected()) {
                            //SIP 已登录时上报云信登录失败信息
                            if (v != null) {
                                if (v.getCode() == 418) {
                                    BuglyReporter.logHint("", "当前im_type:" + getImInfo() + ",返回418,,异常日志:" + v.getMsg());
                                    Logger.write(3, "RensaVioIMManager", "", "" + v.getMsg());
                                } else if (v.getCode() == 415) {
                                    BuglyReporter.logHint("", "当前im_type:" + getImInfo() + ",并且返回415,,异常日志:" + v.getMsg());
                                    Logger.write(3, "RensaVioIMManager", "", "" + v.getMsg());
                                } else if (v.getCode() == -1) {
                                    Logger.write(3, "RensaVioIMManager", "", "" + v.getMsg());
                                    BuglyReporter.logHint("", "当前im_type:" + getImInfo() + ",登录异常,,异常日志:" + v.getMsg());
                                } else {
                                    Logger.write(3, "RensaVioIMManager", "", "登录其他状态码:" + v.getCode() + ",===" + v.getMsg());
                                }

                                BuglyReporter.logHint("", "当前im_type:" + getImInfo() + ",手动登录失败:" + v.getCode() + "" + v.getMsg());
                            }
                        }

                        if (v != null) {
                            // Every non-null failure is logged at debug level, whether or not it
                            // was retried or reported.
                            Logger.debug(TAG, "" + v.getCode() + ",msg:" + v.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        logDebug("loginIM->", "");
                    }
                });
            }
        });
    }

    /**
     * 切换渠道
     *
     * @param st 目标渠道类型
     */
    public void switchImType(final String st) {
        // The early equality check uses the stored type, so asking for the current type does
        // nothing, not even a re-save.
        logDebug("", st);

        if (getImType().equals(st)) {
            //用户的渠道不变，不做处理
            return;
        }

        logDebug("", "" + st);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // switchChannel always runs on the main looper: directly when already there, otherwise
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchChannel(st);
        } else {
            logDebug("", "");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switchChannel(st);
                }
            });
        }
    }

    /**
     * The type is compared again because a posted switch can run after another switch has already
     * stored st. obdarioService.canSwitchImType can also veto the switch entirely.
     */
    private void switchChannel(final String st) {
        if (!obdarioService.canSwitchImType()) {
            return;
        }

        if (getImType().equals(st)) {
            return;
        }

        saveImType(st);
    }

    /*增加同步保存，防止用户在同一时间多次点击*/
    public synchronized void saveImType(String st) {
        switch (st) {
            // Type "1": SDK send and receive on, SIP off. SIP is switched off on obdarioService,
            // then SDK initialization and login run.
            case "1":
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", st);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", false);

                obdarioService.switchSip(false);

                ensureImInitialized();
                break;
            // Type "0": SIP send and receive on, SDK off. Only push registration and SIP pre-login
            // run, with no SDK initialization.
            case "0":
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", st);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);

                registerPush();
                break;
            // Type "2": SIP both ways, SDK send only. The SDK is initialized for sending.
            case "2":
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", st);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);

                ensureImInitialized();
                break;
            // Type "3": SIP receive only, SDK send and receive. The SDK is initialized.
            case "3":
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", st);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);

                ensureImInitialized();
                break;
            // Type "4": SIP both ways plus SDK receive only. Both push and SDK initialization are
            // started.
            case "4":
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", st);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);

                registerPush();
                ensureImInitialized();
                break;
        }
    }

    /**
     * 校验当前渠道与各收发开关是否一致，不一致时按当前渠道重新设置一次
     */
    public void correctImType() {
        // Each branch checks SIP against the stored flags, but checks the SDK through the
        // readiness that imService reports. For example, type "2" expects SIP send and receive
        // true, SDK receive not ready and SDK send ready, and any mismatch sets needCorrect.
        String type = RensaVioIMManager.getInstance().getImType();
        boolean needCorrect = false;
        if ("0".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                needCorrect = true;
            }
            if (RensaVioIMManager.getInstance().isYxEnabled() || RensaVioIMManager.getInstance().isSdkReady()) {
                needCorrect = true;
            }
        } else if ("1".equals(type)) {
            if (RensaVioIMManager.getInstance().isSipReceiveEnabled() || RensaVioIMManager.getInstance().isSipSendEnabled()) {
                needCorrect = true;
            }
            if (!RensaVioIMManager.getInstance().isYxEnabled() || !RensaVioIMManager.getInstance().isSdkReady()) {
                needCorrect = true;
            }
        } else if ("2".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                needCorrect = true;
            }
            if (RensaVioIMManager.getInstance().isYxEnabled() || !RensaVioIMManager.getInstance().isSdkReady()) {
                needCorrect = true;
            }
        } else if ("3".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || RensaVioIMManager.getInstance().isSipSendEnabled()) {
                needCorrect = true;
            }
            if (!RensaVioIMManager.getInstance().isYxEnabled() || !RensaVioIMManager.getInstance().isSdkReady()) {
                needCorrect = true;
            }
        } else if ("4".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                needCorrect = true;
            }
            if (!RensaVioIMManager.getInstance().isYxEnabled() || RensaVioIMManager.getInstance().isSdkReady()) {
                needCorrect = true;
            }
        }

        // The correction re-saves the same type, which rewrites all four flags and restarts that
        // type's push or init steps. The state before and after is reported through BuglyReporter.
        if (needCorrect) {
            String before = getImInfo();
            saveImType(type);
            BuglyReporter.logGeneralException("纠正一次,纠正前:" + before + "" + getImInfo());
        }
    }

    /**
     * 仅在调试模式下输出日志
     *
     * @param s1
     * @param s2
     */
    final void logDebug(String s1, String s2) {
        // Outside debug builds, nothing is logged.
        if (!AppConfig.debug) return;
        Logger.debug(TAG, "RensaVio-" + s1 + "\n" + s2);
    }

    /**
     * Both services are resolved by ARouter path when the singleton is constructed. loginIM is the
     * only place that tries again if imService came back null.
     */
    private INordeTiaSeivice obdarioService = (INordeTiaSeivice) ARouter.getInstance()
            .build("/app/NordeTiaServiceImple").navigation();
    IMService imService = (IMService) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();

    public void sendObdarioCommand(String type, String source_id, String msi) {
        obdarioService.sendCommand(type, source_id, msi);
    }

    /**
     * The methods from here on are short aliases for the methods above and add no behavior of
     * their own.
     */
    public void initialize() {
        initIfMainProcess();
    }

    public boolean isInitialized() {
        return imInited;
    }

    public boolean isImEnabled() {
        return isYxEnabled() || isSdkReady();
    }

    public void login() {
        loginIM(true);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isConnected() {
        // Connected when either the SDK login or the SIP login is up.
        return isLoggedIn() || isSipConnected();
    }

    public void joinRoom(String roomId) {
        enterChatRoom(roomId);
    }

    public void leaveRoom(String roomId) {
        exitChatRoom(roomId);
    }
}
