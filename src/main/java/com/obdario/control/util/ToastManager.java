package com.obdario.control.util;

import android.content.Context;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * Shows toasts for a screen: text, a string resource, or text for a given number of
 * milliseconds (3.5 s or more shows the long toast). A null context uses the application's.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String msg) {
        ToastUtil.showText(context, msg, Toast.LENGTH_SHORT);
    }

    public void show(Context context, int resId) {
        Context ctx = context != null ? context : ApplicationBase.appContext;
        if (ctx != null) {
            show(ctx, ctx.getString(resId));
        }
    }

    public void show(Context context, String msg, int millis) {
        ToastUtil.showText(context, msg, millis >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showRes(Context context, int resId) {
        show(context, resId);
    }

    public void showToast(Context context, String msg) {
        show(context, msg);
    }

    public void showText(Context context, String msg) {
        show(context, msg);
    }

    public void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public void showDefault(Context context, String msg) {
        show(context, msg);
    }
}
