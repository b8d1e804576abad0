package com.obdario.control.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.account.db.UserLoginDb;
import com.obdario.common.entity.AbcBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.data.store.AfterBeanStore;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * The app's Application. Holds the process-wide state the screens share: the application context
 * (under several names), the preferences, the screen size, the logged-in user, the login info and
 * the server config (AfterBean). Everything is static, because callers read it as
 * ApplicationBase.x from anywhere.
 */
public class ApplicationBase extends Application {
    private static final String TAG = "ApplicationBase";
    /** Preference file behind settings/preferences/sharedPreferences/prefs/userPrefs. */
    private static final String PREFS_NAME = "obdario_settings";

    public static ApplicationBase instance;
    public static ApplicationBase application;
    public static Context appContext;
    public static Context context;
    public static Context ctx;
    public static Context applicationContext;

    public static SharedPreferences settings;
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences prefs;
    public static SharedPreferences userPrefs;

    public static int screenWidth;
    public static int screenHeight;
    public static int mainTabHeight;

    /** The logged-in user's profile; the other user fields are kept equal to it. */
    public static UserInfo userInfo;
    public static UserInfo currentUser;
    public static UserInfo loginUser;
    public static UserInfo loginUserInfo;
    public static UserLoginInfo loginInfo;
    public static UserLoginInfo userLoginInfo;

    public static LiveConfig liveConfig;
    public static ConcernedDPInfoBean concernedDPInfo = new ConcernedDPInfoBean();
    public static Object huaweiCallbackData;
    public static Object cachedData;
    public static Object cachedExtras;
    public static String sendHeaderMsg = "";
    public static String currentGameRoomCode = "";
    public static double latitude;
    public static double longitude;

    public static boolean isForeground;
    public static boolean isAppForeground;
    public static boolean appInForeground;
    public static boolean isActive;
    public static boolean chatActive;
    public static boolean isVerifying;
    public static boolean configLoaded;
    public static boolean entryPopupShown;
    public static boolean expeDialogShowing;
    public static boolean isGameWebOpen;
    public static boolean isGameWebForeground;
    public static boolean isInLiveRoom;
    public static boolean needRequestGk;
    public static boolean agreementAccepted;
    public static boolean isMainTabCreated;
    public static boolean isMainTabStarted;
    public static boolean isRefaulRankList;
    public static boolean isRankDataReady;
    public static boolean rankingListLoaded;
    public static boolean rankingListDirty;
    public static boolean dataReady;
    public static boolean isDialogBlocked;
    public static boolean isComplaintCenterShowing;
    public static boolean isSecretChatting;
    public static boolean isSecretVideoChatting;
    public static boolean useCustomToast;
    public static boolean useToastManager;

    private static AfterBean afterBean;
    private static MsgListCfg msgListCfg;
    private static AbcBean abcBean;
    private static LocalSettings localSettings;
    private static boolean globalInited;
    private static boolean afterAgreementInited;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        appContext = this;
        context = this;
        ctx = this;
        applicationContext = this;
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings = sp;
        preferences = sp;
        sharedPreferences = sp;
        prefs = sp;
        userPrefs = sp;
        readScreenSize();
        // Emoji text views (chat, message tab) need the emoji set installed before they are inflated.
        com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager.install();
        // The image loader the screens draw pictures through (needs no consent).
        com.rensavio.android.sdk.image.ImageLoader2.setUp(this);
        try {
            ARouter.init(this);
        } catch (Throwable e) {
            Log.w(TAG, "ARouter init failed", e);
        }
        restoreSession();
        // The app's log printer: files, reports or hands to the app service (upload) the logs written by level.
        com.rensavio.android.sdk.utils.log.Logger.setLogPrinter(new com.rensavio.obdario.commonlibrary.constant.LogPrinter());
        // Only what needs no consent runs before the user agreement; the rest waits for it.
        agreementAccepted = AppPrefs.getUserBoolean(AppPrefs.AGREEMENT_DIALOG_SHOW, false);
        if (agreementAccepted) {
            initGlobal();
            initAfterAgreement();
        }
    }

    /**
     * The user still logged in from the last run (a stored user id and session token; logout
     * clears the token) is the current user again.
     */
    private void restoreSession() {
        SharePreferenceHelp help = SharePreferenceHelp.getInstance(this);
        String userId = help.getStringValue("userid");
        String token = help.getStringValue("token");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            UserManager.getInstance().setUserId(userId);
            UserManager.getInstance().setToken(token);
        }
    }

    private void readScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** Process-wide setup that may only run once the agreement is accepted. Runs once. */
    public static synchronized void initGlobal() {
        if (globalInited || instance == null) {
            return;
        }
        globalInited = true;
        agreementAccepted = true;
        AfterBean stored = AfterBeanStore.getInstance().load();
        if (afterBean == null && stored != null) {
            afterBean = stored;
        }
    }

    /**
     * Setup that follows the agreement: the SIP/IM layer is started at once when the phone-state
     * and storage permissions are held, otherwise it is flagged and started by the permission
     * screen (initDorrerel) once they are granted.
     */
    public synchronized void initAfterAgreement() {
        if (afterAgreementInited) {
            return;
        }
        afterAgreementInited = true;
        if (hasPermission(android.Manifest.permission.READ_PHONE_STATE)
                && hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initDorrerel();
        } else {
            AppPrefs.putUserBoolean("needInitDorrerel", true);
        }
    }

    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Starts the SIP/IM layer for the stored user and clears the pending flag. */
    public static void initDorrerel() {
        if (instance == null) {
            return;
        }
        AppPrefs.putUserBoolean("needInitDorrerel", false);
        SharePreferenceHelp help = SharePreferenceHelp.getInstance(appContext);
        try {
            DorrerelInterface.init(instance, help.getStringValue("userid"), help.getStringValue("token"));
            com.rensavio.im.avchat.AVChatManager.getInstance().init(); // the AV chat layer's calls (audio/video model 1, 2)
        } catch (Throwable e) {
            // The call layer is optional for the rest of the app; a failing SDK must not stop it.
            Log.w(TAG, "dorrerel init failed", e);
        }
    }

    /** The user accepted the agreement later (from the main screen): run the deferred setup. */
    public static void onAgreementAccepted() {
        AppPrefs.putUserBoolean(AppPrefs.AGREEMENT_DIALOG_SHOW, true);
        initGlobal();
        if (instance != null) {
            instance.initAfterAgreement();
        }
    }

    // ---- context -------------------------------------------------------------------------

    public static ApplicationBase getAppInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /** Side of a cropped avatar, in pixels. */
    public static int getAvatarSize() {
        return Math.min(Math.max(screenWidth, 320), 720);
    }

    public static int getHeadImageSize() {
        return getAvatarSize();
    }

    public static int getCropSize() {
        return getAvatarSize();
    }

    /** Side of a cropped album photo, in pixels. */
    public static int getCropOutputSize() {
        return Math.min(Math.max(screenWidth, 480), 1080);
    }

    // ---- user ----------------------------------------------------------------------------

    /**
     * The logged-in user's profile, never null: while no profile is loaded, an empty one carrying
     * the login's user id and token is kept, so setters on it stick until the real one arrives.
     */
    public static synchronized UserInfo getUserInfo() {
        UserInfo user = userInfo;
        if (user == null) {
            user = loginUserInfo != null ? loginUserInfo : currentUser != null ? currentUser : loginUser;
        }
        if (user == null) {
            user = new UserInfo();
        }
        UserLoginInfo login = getLoginInfo();
        if (login != null && TextUtils.isEmpty(user.getUserid())) {
            user.setUserid(login.getUserid());
        }
        if (TextUtils.isEmpty(user.getUserid()) && appContext != null) {
            user.setUserid(UserManager.getInstance().getUserId());
        }
        if (login != null && TextUtils.isEmpty(user.getToken())) {
            user.setToken(login.getToken());
        }
        userInfo = user;
        currentUser = user;
        loginUser = user;
        loginUserInfo = user;
        return user;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getLoginUser() {
        return getUserInfo();
    }

    public static UserInfo getMyUserInfo() {
        return getUserInfo();
    }

    public static UserInfo getAccount() {
        return getUserInfo();
    }

    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    public static UserInfo getUserProfile() {
        return getUserInfo();
    }

    public static UserInfo getInstance() {
        return getUserInfo();
    }

    /** The user's own page links (rich/charm/star info) come with the profile. */
    public static UserInfo getConfigInfo() {
        return getUserInfo();
    }

    public static boolean isCurrentUser(String userid) {
        return !TextUtils.isEmpty(userid) && userid.equals(getUserInfo().getUserid());
    }

    /**
     * The login (user id, token, ...) of this session, restored from the login store after a
     * restart; null when nobody is logged in.
     */
    public static UserLoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = userLoginInfo;
        }
        if (loginInfo == null && appContext != null) {
            UserLoginDb db = UserLoginDb.forUser(SharePreferenceHelp.getInstance(appContext).getStringValue("userid"));
            loginInfo = db == null ? null : db.loadInfo();
        }
        if (userLoginInfo == null) {
            userLoginInfo = loginInfo;
        }
        return loginInfo;
    }

    public static UserLoginInfo getUserLoginInfo() {
        return getLoginInfo();
    }

    /**
     * Makes a fresh login current: its account (id, token, avatar, gender) becomes the user, whose
     * full profile is loaded later.
     */
    public static synchronized void setLoginInfo(UserLoginInfo login) {
        loginInfo = login;
        userLoginInfo = login;
        UserInfo user = new UserInfo();
        user.setUserid(login.getUserid());
        user.setToken(login.getToken());
        user.setAvatar(login.getAvatar());
        user.setGender(login.getGender());
        user.setUserPassword(login.getUserPassword());
        userInfo = user;
        currentUser = user;
        loginUser = user;
        loginUserInfo = user;
    }

    /** The user's family id, "" when the user is in none. */
    public static String getFamilyId() {
        UserInfo user = getUserInfo();
        if (user.getFamily() == null || user.getFamily().getId() == null) {
            return "";
        }
        return user.getFamily().getId();
    }

    /** The family chat room id, "" when the user is in no family. */
    public static String getFamilyRoomId() {
        UserInfo user = getUserInfo();
        if (user.getFamily() == null || user.getFamily().getRoomid() == null) {
            return "";
        }
        return user.getFamily().getRoomid();
    }

    /** The chat room the user is in: the family's room. */
    public static String getCurrentRoomId() {
        return getFamilyRoomId();
    }

    public static LocalSettings getUserSettings() {
        if (localSettings == null) {
            localSettings = new LocalSettings();
        }
        return localSettings;
    }

    public static LocalSettings getUserSetting() {
        return getUserSettings();
    }

    public static LocalSettings getLocalSettings() {
        return getUserSettings();
    }

    /** Settings kept on this device for the logged-in user. */
    public static class LocalSettings {
        public String getUserid() {
            return getUserInfo().getUserid();
        }

        /** "1" when family messages must not notify. */
        public String getLocalFamilyNotDisturb() {
            return AppPrefs.getUserString("family_not_disturb_" + getUserid(), "0");
        }

        public void setLocalFamilyNotDisturb(String value) {
            AppPrefs.putUserString("family_not_disturb_" + getUserid(), value);
        }

        /** "2" plays calls on the loudspeaker; the server config gives the default. */
        public String getSound_mode() {
            AfterBean config = getAfterBean();
            String def = config != null && config.getSound_mode() != null ? config.getSound_mode() : "1";
            return AppPrefs.getUserString("sound_mode_" + getUserid(), def);
        }
    }

    // ---- server config -------------------------------------------------------------------

    /** The server config; its defaults (an empty config) until it has been fetched or restored. */
    public static AfterBean getAfterBean() {
        if (afterBean == null && globalInited) {
            afterBean = AfterBeanStore.getInstance().load();
        }
        return afterBean != null ? afterBean : new AfterBean();
    }

    public static void setAfterBean(AfterBean bean) {
        afterBean = bean;
    }

    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    public static AfterBean getServerConfig() {
        return getAfterBean();
    }

    public static AfterBean getAfterConfig() {
        return getAfterBean();
    }

    public static AfterBean getAppSetting() {
        return getAfterBean();
    }

    public static MsgListCfg getMsgListCfg() {
        return msgListCfg;
    }

    public static void setMsgListCfg(MsgListCfg cfg) {
        msgListCfg = cfg;
    }

    /** Keeps the A/B test config the login config delivered. */
    public static void applyAbcConfig(AbcBean bean) {
        abcBean = bean;
    }

    // ---- location ------------------------------------------------------------------------

    /** Stores the last fix, in memory and in the preferences, with its city. */
    public static void setLocation(Double lat, Double lon, String city) {
        latitude = lat == null ? 0 : lat;
        longitude = lon == null ? 0 : lon;
        if (settings != null) {
            settings.edit().putString("latitude", String.valueOf(latitude))
                    .putString("longitude", String.valueOf(longitude))
                    .putString("city", city == null ? "" : city).apply();
        }
        // the cached fix IICallReceiver uploads (common_key_latitude / common_key_longitude)
        com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper.getInstance().putString("common_key_latitude", String.valueOf(latitude));
        com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper.getInstance().putString("common_key_longitude", String.valueOf(longitude));
    }

    /** {latitude, longitude} of the last fix, from the preferences after a restart; 0 when none. */
    public static Double[] getLocation() {
        if (latitude == 0 && longitude == 0 && settings != null) {
            try {
                latitude = Double.parseDouble(settings.getString("latitude", "0"));
                longitude = Double.parseDouble(settings.getString("longitude", "0"));
            } catch (NumberFormatException e) {
                latitude = 0;
                longitude = 0;
            }
        }
        return new Double[]{latitude, longitude};
    }

    public static Double[] getLastLocation() {
        return getLocation();
    }

    // ---- device --------------------------------------------------------------------------

    /** Describes this device for the login request: model, system version and device id. */
    public static String getDeviceString(String extra) {
        String androidId = appContext == null ? ""
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder sb = new StringBuilder();
        sb.append("model=").append(Build.MODEL)
                .append("&brand=").append(Build.BRAND)
                .append("&os=android").append(Build.VERSION.RELEASE)
                .append("&sdk=").append(Build.VERSION.SDK_INT)
                .append("&device_id=").append(androidId == null ? "" : androidId);
        if (!TextUtils.isEmpty(extra)) {
            sb.append('&').append(extra);
        }
        return sb.toString();
    }

    public static String getDeviceParam(String extra) {
        return getDeviceString(extra);
    }
}
