package com.obdario.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Tints an activity's status bar: while enabled the bar shows the tint color (set by color or
 * resource); disabled, it is transparent and the content's own top shows through.
 */
public class StatusBarTintHelper {
    private final Activity activity;
    private boolean enabled;
    private int color = Color.BLACK;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public boolean isStatusBarTintEnabled() {
        return enabled;
    }

    public void setStatusBarTintColor(int color) {
        this.color = color;
        apply();
    }

    /** A color resource; 0 makes the tint transparent. */
    public void setStatusBarTintResource(int colorRes) {
        setStatusBarTintColor(colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes));
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    public void setTintResource(int colorRes) {
        setStatusBarTintResource(colorRes);
    }

    private void apply() {
        Window window = activity.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(enabled ? color : Color.TRANSPARENT);
    }
}
