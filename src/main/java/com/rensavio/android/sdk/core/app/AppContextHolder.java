package com.rensavio.android.sdk.core.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context for code that has no Context of its own. It is read once from
 * the running process (the Application that android.app.ActivityThread reports) and can be set
 * again by the Application through init.
 */
public final class AppContextHolder {
    public static Context appContext = currentApplication();
    public static Context context = appContext;

    private AppContextHolder() {
    }

    /**
     * Sets the application context here and in every other sdk holder; the Application calls it
     * when it is created (a new Application, e.g. in a new test, replaces the old one).
     */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        Context c = app != null ? app : ctx;
        appContext = context = c;
        SdkContext.appContext = SdkContext.context = c;
        ContextHolder.appContext = ContextHolder.context = c;
        ApplicationHolder.appContext = ApplicationHolder.context = c;
        AppContext.context = c;
        AppEnv.context = c;
        ApplicationContext.context = c;
        com.rensavio.android.sdk.core.base.AppHolder.appContext = com.rensavio.android.sdk.core.base.AppHolder.context = c;
        com.rensavio.android.sdk.core.base.SdkApp.appContext = com.rensavio.android.sdk.core.base.SdkApp.context = c;
        com.rensavio.android.sdk.core.config.SdkConfig.appContext = c;
        com.rensavio.android.sdk.core.config.RensaVioConfig.mContext = c;
        com.rensavio.android.sdk.common.base.AppGlobal.context = c;
        com.rensavio.android.sdk.app.base.AppUtils.context = c;
        com.rensavio.android.sdk.base.app.AppGlobals.appContext = c;
        com.rensavio.android.sdk.config.constant.ErrorConstants.DEFAULT_ERROR = c;
        com.rensavio.android.sdk.common.storage.Constants.user_album_path = c;
    }

    /** True when the running application is built debuggable. */
    public static boolean isDebuggable() {
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
