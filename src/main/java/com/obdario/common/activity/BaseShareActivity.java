package com.obdario.common.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the app's older screens (com.obdario.view.BaseActivity) and of the share screens: the
 * status-bar setup of BaseObdaRioActivity plus the shared share / matching state.
 */
public abstract class BaseShareActivity extends BaseObdaRioActivity {
    /** Whether a match search (BoySearchingActivity / BoyVideoTalkSearchingActivity) is running. */
    public static boolean isSearching = false;
    /** Where the current share was started from; reported with the share. */
    public static String shareTag = "";
    /** Whether this screen sets up Weibo sharing. */
    protected boolean initWeibo = true;

    /** The status bar's height in pixels. */
    public int getStatusBarHeight() {
        return getStatusBarHeight(this);
    }

    /** Lets the content no longer draw under a translucent status bar. */
    public void disableTranslucentStatusBarEffects() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }
}
