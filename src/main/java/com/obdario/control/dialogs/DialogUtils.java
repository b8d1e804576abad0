package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastUtil;

/**
 * Brief messages for the user. The static helpers show a toast; their last argument is the
 * duration: 0 (Toast.LENGTH_SHORT) is short, any other value long. An instance is a screen's tip
 * dialog: an optional icon and a message that close by themselves after show(seconds); a
 * persistent one also has an OK button.
 */
public class DialogUtils extends Dialog {
    private final boolean persistent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView iconView;
    private final TextView messageView;
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private boolean showIcon;
    private boolean cancelPrevious;

    public DialogUtils(Context context, boolean persistent) {
        super(context);
        this.persistent = persistent;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 36, 48, 36);
        root.setBackgroundColor(0xee222222);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        root.addView(iconView);
        messageView = new TextView(context);
        messageView.setTextColor(0xffffffff);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        if (persistent) {
            TextView ok = new TextView(context);
            ok.setText(android.R.string.ok);
            ok.setTextColor(0xff8ab4f8);
            ok.setPadding(24, 24, 24, 0);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    public boolean isPersistent() {
        return persistent;
    }

    /** Same as isPersistent (the name some screens use). */
    public boolean isService() {
        return persistent;
    }

    /** Same as isPersistent (the name some screens use). */
    public boolean isRed() {
        return persistent;
    }

    /** Same as isPersistent (the name some screens use). */
    public boolean isShow() {
        return persistent;
    }

    /** Closes the tip for good (the screen goes away). */
    public void release() {
        dismiss();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public DialogUtils setText(String text) {
        setMessage(text);
        return this;
    }

    public void setShowIcon(boolean show) {
        showIcon = show;
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && iconView.getDrawable() == null) {
            setIcon(SystemEnum.DialogsIco.General);
        }
    }

    public void setIcon(SystemEnum.DialogsIco ico) {
        iconView.setImageResource(ico == SystemEnum.DialogsIco.Error ? android.R.drawable.ic_dialog_alert
                : android.R.drawable.ic_dialog_info);
        iconView.setVisibility(View.VISIBLE);
        showIcon = true;
    }

    /** A new show first closes the one still showing. */
    public void setCancelPrevious(boolean cancel) {
        cancelPrevious = cancel;
    }

    /** Back to a bare message: no icon, no text. */
    public void reset() {
        handler.removeCallbacks(closer);
        showIcon = false;
        iconView.setImageDrawable(null);
        iconView.setVisibility(View.GONE);
        messageView.setText("");
    }

    /** Shows the tip for the given number of seconds (at least one). */
    public void show(int seconds) {
        handler.removeCallbacks(closer);
        if (cancelPrevious && isShowing()) {
            dismiss();
        }
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        show();
        handler.postDelayed(closer, Math.max(1, seconds) * 1000L);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(closer);
        super.dismiss();
    }

    public static void showToast(Context context, String msg, int duration) {
        ToastUtil.showText(context, msg, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    /** A toast for the caller to place and show (as Toast.makeText). */
    public static Toast makeToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    public static void showTip(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    public static void show(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    public static void showDialog(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }
}
