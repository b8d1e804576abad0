package com.obdario.live.streaming.view;

import android.content.Context;
import android.widget.CheckBox;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;

/**
 * The real-name tip shown before going live: the server's text and buttons, and an agreement box
 * the user ticks to go to the verification page directly.
 */
public class RealNameTipsDialog extends CustomObdarioDialogs {
    private CheckBox agreeCheckBox;

    public RealNameTipsDialog(Context context) {
        super(context);
    }

    /** The popup from the server: its content is the message. */
    public void setDialogButton(DialogButton dialogButton) {
        if (dialogButton != null && dialogButton.getContent() != null) {
            setMessage(dialogButton.getContent());
        }
    }

    /** The agreement box under the message. */
    public CheckBox getAgreeCheckBox() {
        if (agreeCheckBox == null) {
            agreeCheckBox = new CheckBox(getContext());
            agreeCheckBox.setText("我已阅读并同意实名认证协议");
        }
        return agreeCheckBox;
    }

    @Override
    public void show() {
        super.show();
        CheckBox box = getAgreeCheckBox();
        if (box.getParent() == null && dialogLayout != null) {
            dialogLayout.addView(box);
        }
    }
}
