package com.obdario.common.util.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Face (emoji picture) text for input boxes.
 */
public class ChatFaceUtil {

    private static final int FACE_SIZE_DP = 20;

    /** text shown as the face picture resId (plain text when there is no such picture). */
    public static SpannableString buildSpannable(Context context, int resId, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (context == null || resId == 0 || spannable.length() == 0) {
            return spannable;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return spannable;
        }
        int size = (int) (FACE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
