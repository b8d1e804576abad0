package com.rensavio.media.utils;

import android.content.Context;

/** Screen measures the media views lay themselves out by. */
public class WebRequest {

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
