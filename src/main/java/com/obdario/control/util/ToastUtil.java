package com.obdario.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * Short messages for the user. Callable from any thread: the toast is shown on the main thread.
 * Empty messages are not shown.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Object msg) {
        show(null, msg, 0, Toast.LENGTH_SHORT, false, 0, 0);
    }

    public static void showToast(Object msg) {
        show(msg);
    }

    /** Shown near the bottom, yOffset pixels above it. */
    public static void show(Object msg, int xOffset, int yOffset) {
        show(null, msg, 0, Toast.LENGTH_SHORT, true, xOffset, yOffset);
    }

    public static void showToast(Object msg, int xOffset, int yOffset) {
        show(msg, xOffset, yOffset);
    }

    public static void showWithOffset(Object msg, int xOffset, int yOffset) {
        show(msg, xOffset, yOffset);
    }

    /** The message with an icon (drawable resource) above it. */
    public static void show(Context context, Object msg, int iconRes) {
        show(context, msg, iconRes, Toast.LENGTH_SHORT, false, 0, 0);
    }

    public static void showToast(Context context, Object msg, int iconRes) {
        show(context, msg, iconRes);
    }

    public static void showWithIcon(Context context, Object msg, int iconRes) {
        show(context, msg, iconRes);
    }

    public static void showIconToast(Context context, Object msg, int iconRes) {
        show(context, msg, iconRes);
    }

    /** Shows text for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showText(Context context, Object msg, int duration) {
        show(context, msg, 0, duration, false, 0, 0);
    }

    private static void show(Context context, Object msg, final int iconRes, final int duration,
                             final boolean offset, final int xOffset, final int yOffset) {
        final String text = msg == null ? null : msg.toString();
        final Context ctx = context != null ? context.getApplicationContext() : ApplicationBase.appContext;
        if (TextUtils.isEmpty(text) || ctx == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast;
                if (iconRes != 0) {
                    toast = new Toast(ctx);
                    LinearLayout box = new LinearLayout(ctx);
                    box.setOrientation(LinearLayout.VERTICAL);
                    box.setGravity(Gravity.CENTER);
                    box.setPadding(40, 30, 40, 30);
                    box.setBackgroundColor(0xcc000000);
                    ImageView icon = new ImageView(ctx);
                    icon.setImageResource(iconRes);
                    box.addView(icon);
                    TextView tv = new TextView(ctx);
                    tv.setText(text);
                    tv.setTextColor(0xffffffff);
                    box.addView(tv);
                    toast.setView(box);
                    toast.setDuration(duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast = Toast.makeText(ctx, text, duration);
                    if (offset) {
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
                    }
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
