package com.obdario.login.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the invitation code during registration: shows the code entered so far and the tips the
 * server gives, and hands the code (trimmed) to the listener when confirmed.
 */
public class InviteCodeInputDialog {

    /** Told the code the user confirmed. */
    public interface OnInviteCodeInputListener {
        void onInviteCodeInput(String inviteCode);
    }

    private final AlertDialog dialog;
    private final EditText input;
    private OnInviteCodeInputListener listener;

    public InviteCodeInputDialog(Context context, String code, String tips) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("请输入邀请码");
        input.setText(code == null ? "" : code);
        dialog = new AlertDialog.Builder(context)
                .setTitle("填写邀请码")
                .setMessage(tips == null ? "" : tips)
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        listener.onInviteCodeInput(input.getText().toString().trim());
                    }
                })
                .create();
    }

    public void setListener(OnInviteCodeInputListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
