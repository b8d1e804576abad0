package com.obdario.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** The app's resources without a Context at hand. */
public class ResourceUtil {

    private static Context context() {
        return AppContexts.get();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** A color resource as "#AARRGGBB" text, e.g. for HTML. */
    public static String getColorString(int colorRes) {
        return String.format("#%08X", getColor(colorRes));
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static String getString(int stringRes, Object... args) {
        return args.length == 0 ? context().getString(stringRes) : context().getString(stringRes, args);
    }

    public static String formatString(int stringRes, Object... args) {
        return getString(stringRes, args);
    }
}
