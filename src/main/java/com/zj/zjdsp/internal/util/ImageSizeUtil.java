package com.zj.zjdsp.internal.util;

import android.content.Context;

public final class ImageSizeUtil {
    private ImageSizeUtil() {
    }

    /** px to dp. */
    public static int toDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
