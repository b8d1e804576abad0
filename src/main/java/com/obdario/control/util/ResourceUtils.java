package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.control.init.ApplicationBase;

/**
 * The app's resources by id, for code without a Context at hand.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return ApplicationBase.appContext.getString(resId);
    }

    /** The string resource filled in with args, as String.format does. */
    public static String formatString(int resId, Object[] args) {
        return ApplicationBase.appContext.getString(resId, args);
    }

    public static Bitmap getBitmap(int drawableRes) {
        return BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), drawableRes);
    }
}
