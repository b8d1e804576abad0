package com.rensavio.obdario.commonlibrary.constant;

import android.os.Environment;

import com.obdario.daily.data.SignInfoResultBean;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user of this process and the per-session flags around it. The login code sets
 * the user id and token after each sign-in (and at start-up from the stored login); logout and
 * clear drop them again.
 */
public class UserManager {

    /** Status bar flags, shared by the screens that set up their own status bar. */
    public static boolean customStatusBar;
    public static boolean statusBarAdjusted;
    public static boolean statusBarColored;
    public static boolean statusBarImmersive;
    /** True while a user is signed in. */
    public static boolean isLoggedIn;

    private static final UserManager INSTANCE = new UserManager();

    private volatile String userId = "";
    private volatile String token = "";
    private int payState;
    private String payMode = "0";
    private int payType;
    private int payFrom;
    private String buyFlag = "0";
    private String localMaskShow = "0";
    private boolean publishing;
    private boolean valraRaPublishing;
    private boolean needResetSearch;
    private boolean hasBlogTab;
    private boolean hasExtensionTab;
    private int pageType;
    private int signinStatus;
    private String currentGameId = "";
    private NewchatTopMessage topMessage;
    private SignInfoResultBean signInfo;
    private final Map<String, String> messageIdMap = new ConcurrentHashMap<>();
    /** Whether the photo verification uses the new flow (the only one the server offers now). */
    private final boolean newVerify = true;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The current user (this manager). */
    public static UserManager getCurrentUser() {
        return INSTANCE;
    }

    public boolean isNewVerify() {
        return newVerify;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        isLoggedIn = !this.userId.isEmpty();
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    /** The token the IM sign-in uses: the session token of the current login. */
    public String getYxToken() {
        return token;
    }

    /** Key under which per-user caches are kept. */
    public String getCacheKey() {
        return "user_" + userId;
    }

    /** Name of the current user's own database file. */
    public String getDatabaseName() {
        return userId + "_users.db";
    }

    /** Key the current user's own databases are named by. */
    public String getDbKey() {
        return userId;
    }

    public File getRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    public String getRootPath() {
        return new File(getRootDir(), "obdario").getAbsolutePath();
    }

    public File getDataDir() {
        return new File(getRootPath(), "data");
    }

    /** Log file of the day, e.g. obdario_20240131.log. */
    public String getLogFileName() {
        return "obdario_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    public String getBuyFlag() {
        return buyFlag;
    }

    public void setBuyFlag(String buyFlag) {
        this.buyFlag = buyFlag;
    }

    public String getLocalMaskShow() {
        return localMaskShow;
    }

    public void setLocalMaskShow(String localMaskShow) {
        this.localMaskShow = localMaskShow;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    public void setValraRaPublishing(boolean valraRaPublishing) {
        this.valraRaPublishing = valraRaPublishing;
    }

    public boolean isNeedResetSearch() {
        return needResetSearch;
    }

    public void setNeedResetSearch(boolean needResetSearch) {
        this.needResetSearch = needResetSearch;
    }

    public void setHasBlogTab(boolean hasBlogTab) {
        this.hasBlogTab = hasBlogTab;
    }

    public void setHasExtensionTab(boolean hasExtensionTab) {
        this.hasExtensionTab = hasExtensionTab;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getSigninStatus() {
        return signinStatus;
    }

    public void setSigninStatus(int signinStatus) {
        this.signinStatus = signinStatus;
    }

    /** Id of the game room the user is in, empty when none. */
    public String getCurrentGameId() {
        return currentGameId;
    }

    public void setTopMessage(NewchatTopMessage topMessage) {
        this.topMessage = topMessage;
    }

    /** The daily sign-in state last fetched for the current user, null before the first fetch. */
    public SignInfoResultBean getSignInfo() {
        return signInfo;
    }

    public void saveSignInfo(SignInfoResultBean signInfo) {
        this.signInfo = signInfo;
    }

    /** Maps a sent gift message id to the id of the text message sent with it. */
    public Map<String, String> getMessageIdMap() {
        return messageIdMap;
    }

    /** Drops the session state kept for the current user. */
    public void clear() {
        payState = 0;
        payMode = "0";
        payType = 0;
        payFrom = 0;
        buyFlag = "0";
        localMaskShow = "0";
        publishing = false;
        valraRaPublishing = false;
        needResetSearch = false;
        pageType = 0;
        signinStatus = 0;
        currentGameId = "";
        topMessage = null;
        signInfo = null;
        messageIdMap.clear();
    }

    /** Signs the user out of this process. */
    public void logout() {
        clear();
        setUserId("");
        setToken("");
    }
}
