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

    public static void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            appContext = app != null ? app : ctx;
            context = appContext;
        }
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
