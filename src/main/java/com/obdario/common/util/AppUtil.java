package com.obdario.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Small app helpers: copy to the clipboard, dp to px, debug build. */
public class AppUtil {

    public static void copyText(Context context, String text) {
        DensityUtil.copyText(context, text);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
