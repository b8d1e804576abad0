package com.obdario.common.util;

import android.app.Application;
import android.content.Context;

/**
 * The running Application, for the common helpers whose callers give no Context (a toast, a link
 * opened from a list). Found the way utility libraries do it: ActivityThread.currentApplication().
 */
public final class AppContexts {
    private static Application app;

    private AppContexts() {
    }

    public static Context get() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no running application (plain JVM): callers get null and skip their work
            }
        }
        return app;
    }
}
