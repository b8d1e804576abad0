package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowInsets;

/**
 * The system navigation bar (back/home/recents) at the bottom of the screen.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** Height the system declares for the navigation bar, in pixels. */
    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height the navigation bar takes at the bottom of this laid-out window, in pixels. */
    public static int getNavigationBarHeight(View decorView) {
        WindowInsets insets = decorView == null ? null : decorView.getRootWindowInsets();
        return insets == null ? 0 : insets.getStableInsetBottom();
    }

    /** Whether the activity's window has a navigation bar below it. */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getStableInsetBottom() > 0;
            }
        }
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
