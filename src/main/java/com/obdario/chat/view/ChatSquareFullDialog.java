package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The chat square's notice when the user may not enter (full, or not allowed): its text and its
 * buttons; a button with a link reports the link (a String) to the listener.
 */
public class ChatSquareFullDialog extends BaseDialog {
    private final LinearLayout root;

    public ChatSquareFullDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        rootView = root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    public void setPopupInfo(DialogButton popup) {
        root.removeAllViews();
        if (popup == null) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(popup.getContent());
        root.addView(text);
        if (popup.getButton() != null) {
            for (final DialogButton button : popup.getButton()) {
                TextView b = new TextView(getContext());
                b.setText(button.getText());
                final int index = root.getChildCount() - 1;
                b.setOnClickListener(v -> {
                    if (listener != null && button.getTag() != null && !button.getTag().isEmpty()) {
                        listener.onAction(0, button.getTag());
                    }
                    if (dialogListener != null) {
                        dialogListener.onClick(index, button.getTag());
                    }
                    dismiss();
                });
                root.addView(b);
            }
        }
    }

    public void setDialogButton(DialogButton popup) {
        setPopupInfo(popup);
    }

    private OnDialogListener dialogListener;

    /** Told which button was tapped (its index and link) or that the dialog was closed. */
    public void setOnDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
