package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.control.util.SystemEnum;

/**
 * The app's alert: icon, title, message and an OK button, with a Cancel button for
 * DialogType.ok_cancel. The picked button is reported to the listener, then the dialog closes.
 */
public class CustomizeDialogs extends Dialog {

    /** Told which button was picked. */
    public interface OnPickListener {
        void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialog, Object tag, Object extra);
    }

    /** Same as OnPickListener; the name some screens use. */
    public interface OnDialogPickListener extends OnPickListener {
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView okButton;
    private final TextView cancelButton;
    private OnPickListener listener;

    public CustomizeDialogs(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 40, 48, 24);
        root.setBackgroundColor(0xffffffff);
        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        head.addView(iconView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(0xff222222);
        titleView.setVisibility(View.GONE);
        head.addView(titleView);
        root.addView(head);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(0xff555555);
        messageView.setPadding(0, 24, 0, 24);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = button(context, android.R.string.cancel, SystemEnum.DialogPick.cancel);
        okButton = button(context, android.R.string.ok, SystemEnum.DialogPick.ok);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);
        setContentView(root);
        setDialogType(SystemEnum.DialogType.ok, null);
    }

    private TextView button(Context context, int text, final SystemEnum.DialogPick pick) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(0xff3478f6);
        b.setPadding(32, 16, 32, 16);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPick(pick, CustomizeDialogs.this, null, null);
                }
            }
        });
        return b;
    }

    public void setIcon(SystemEnum.DialogsIco ico) {
        int res = ico == SystemEnum.DialogsIco.Error ? android.R.drawable.ic_dialog_alert
                : android.R.drawable.ic_dialog_info;
        iconView.setImageResource(res);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** The buttons to offer and who hears the pick. */
    public void setDialogType(SystemEnum.DialogType type, OnPickListener listener) {
        this.listener = listener;
        cancelButton.setVisibility(type == SystemEnum.DialogType.ok_cancel ? View.VISIBLE : View.GONE);
    }

    /** Button labels; a null label keeps the current one. The third (retry) is not offered. */
    public void setButtonText(String ok, String cancel, String retry) {
        if (ok != null) {
            okButton.setText(ok);
        }
        if (cancel != null) {
            cancelButton.setText(cancel);
        }
    }
}
