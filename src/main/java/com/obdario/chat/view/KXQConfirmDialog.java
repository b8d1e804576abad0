package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Confirm dialog: optional title, a content text and a cancel and a confirm button. Confirm
 * reports action 1 to the listener (both onAction forms) and closes; cancel only closes.
 */
public class KXQConfirmDialog extends BaseDialog {
    private final TextView titleView;
    private final TextView contentText;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public KXQConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        contentText = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        confirmButton = new TextView(context);
        confirmButton.setText("确认");
        for (TextView tv : new TextView[]{titleView, contentText, cancelButton, confirmButton}) {
            tv.setGravity(Gravity.CENTER);
        }
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(contentText);
        root.addView(buttons);
        rootView = root;
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton && listener != null) {
            listener.onAction(1);
            listener.onAction(1, data);
        }
        dismiss();
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        setListener(listener);
    }

    public void setOnActionListener(OnDialogActionListener listener) {
        setListener(listener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setMessage(String content) {
        setContent(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /** A single-button dialog: the confirm button shows {@code text}. */
    public void setButtonText(String text) {
        setConfirmText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentText() {
        return contentText;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getCancelView() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getConfirmView() {
        return confirmButton;
    }
}
