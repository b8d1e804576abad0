// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): status bar colouring.
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class ToolbarUtil {
    private ToolbarUtil() {
    }

    /** Paints the status bar with an opaque colour. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
