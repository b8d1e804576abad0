/*
 * Keeps app-wide navigation state in one lazily created instance. The selected tab index and the
 * start-page status live only in fields, while the main tab name and the reloading flag are
 * written to PreferenceHelper and read back from it. It also sends a close broadcast to whichever
 * receivers listen for that action.
 */
package com.rensavio.obdario.commonlibrary.manager;

import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class AppStatusManager {
    public static final String TAG = "AppStatusManager";
    private int tabIndex = -1;
    private Map<String, String > pendingParams = new HashMap<>();
    private boolean loadingFlag = false;
    /** -1 until the start page has run in this process (a recycled process restarts at -1). */
    private int appStatus = -1;

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
       private static final AppStatusManager INSTANCE = new AppStatusManager();
    }
    public static AppStatusManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getMainTabName() {
        return PreferenceHelper.getInstance().getString2("MAIN_TAB_NAME_SELECT");
    }

    public boolean isReloading() {
        return PreferenceHelper.getInstance().getBoolean2("appReclyLoding", false);
    }

    private AppStatusManager() {

    }

    private boolean needsTabReset(boolean mainActivity) {
        return mainActivity && getTabIndex() == -1;
    }


    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void sendCloseBroadcast(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("com.app.close");
        ctx.sendBroadcast(intent);
    }

    public void setMainTabName(String mainTabName) {
        Logger.logWithTitle(TAG, "", mainTabName + "");
        PreferenceHelper.getInstance().putString("MAIN_TAB_NAME_SELECT", mainTabName);
    }

    /**
     * The field copy is written, but isReloading reads the preference, so the stored value is the
     * one that counts.
     */
    public void setReloading(boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
        PreferenceHelper.getInstance().putBoolean("appReclyLoding", loadingFlag);
    }
}
