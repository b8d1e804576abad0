package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling: content drawn below a transparent or translucent status bar, light or
 * dark bar icons, and spacer views sized to the bar's height.
 */
public final class StatusBarUtils {

    private static final int TRANSLUCENT_COLOR = 0x33000000;

    private StatusBarUtils() {
    }

    /** Height of the status bar in pixels (0 when the system does not say). */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Sizes a spacer view to the status bar height and shows it. */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight();
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Sizes a spacer view to the status bar height, leaving its visibility as it is. */
    public static void setBarHeightNoAdd(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    private static void drawBehindStatusBar(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Content below a fully transparent status bar. */
    public static void setTransparent(Activity activity) {
        drawBehindStatusBar(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** Content below a half-dark status bar. */
    public static void setTranslucent(Activity activity) {
        drawBehindStatusBar(activity, TRANSLUCENT_COLOR);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /** Dark icons on a light bar when darkIcons, light icons otherwise. */
    public static void setLightMode(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Transparent status bar with dark icons when darkIcons. */
    public static void applyImmersiveStatusBar(Activity activity, boolean darkIcons) {
        setTransparent(activity);
        setLightMode(activity, darkIcons);
    }

    /** Transparent (or translucent) status bar with dark icons when darkIcons. */
    public static void setImmersiveStatusBar(Activity activity, boolean transparent, boolean darkIcons) {
        if (transparent) {
            setTransparent(activity);
        } else {
            setTranslucent(activity);
        }
        setLightMode(activity, darkIcons);
    }
}
