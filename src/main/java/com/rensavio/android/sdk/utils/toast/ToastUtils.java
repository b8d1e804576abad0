package com.rensavio.android.sdk.utils.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/**
 * Shows short messages as toasts from any thread (they are posted to the main thread). Empty
 * messages are not shown. Without a context argument the application context is used.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        toast(null, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void show(int resId) {
        toast(null, text(resId), Toast.LENGTH_SHORT, 0);
    }

    public static void show(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showError(CharSequence msg) {
        show(msg);
    }

    public static void showFailureToast(CharSequence msg) {
        show(msg);
    }

    public static void showWarning(CharSequence msg) {
        show(msg);
    }

    public static void showNotice(CharSequence msg) {
        show(msg);
    }

    public static void showLong(CharSequence msg) {
        toast(null, msg, Toast.LENGTH_LONG, 0);
    }

    public static void showCenter(CharSequence msg) {
        toast(null, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /** A centred toast with the icon above the message. */
    public static void showIconToast(Context context, CharSequence msg, int iconRes) {
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : AppContextHolder.appContext;
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        onMain(() -> {
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC000000);
            if (iconRes != 0) {
                ImageView icon = new ImageView(ctx);
                icon.setImageResource(iconRes);
                box.addView(icon);
            }
            TextView text = new TextView(ctx);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            box.addView(text);
            Toast t = new Toast(ctx);
            t.setView(box);
            t.setDuration(Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        });
    }

    public static void showWithIcon(Context context, CharSequence msg, int iconRes) {
        showIconToast(context, msg, iconRes);
    }

    private static CharSequence text(int resId) {
        Context ctx = AppContextHolder.appContext;
        return ctx == null || resId == 0 ? null : ctx.getText(resId);
    }

    private static void toast(Context context, CharSequence msg, int duration, int gravity) {
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : AppContextHolder.appContext;
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        onMain(() -> {
            Toast t = Toast.makeText(ctx, msg, duration);
            if (gravity != 0) {
                t.setGravity(gravity, 0, 0);
            }
            t.show();
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
