// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): theme attribute lookups.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class AttrsUtils {
    private AttrsUtils() {
    }

    /** The drawable the current theme gives the attribute, or null if the theme has none. */
    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        TypedValue value = new TypedValue();
        try {
            if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
                return context.getResources().getDrawable(value.resourceId, context.getTheme());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
