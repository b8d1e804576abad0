package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The live module's tips dialog: a title, a text and OK/cancel buttons. Dialog type "INPUT" adds an
 * input field (hint, max length) whose text is passed to the listener on OK; otherwise OK passes "".
 * Callers attach one listener; whichever listener type they set is told of OK and cancel.
 */
public class LiveTipsFragmentDialog extends DialogFragment {

    /** OK passes the entered text ("" without input); cancel passes nothing. */
    public interface OnTipsClickListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface OnButtonClickListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface TipsListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface OnDialogClickListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface TipsCallback {
        void onConfirm(String content);

        void cancel();
    }

    public interface OnInputListener {
        void onInput(String content);

        void cancel();
    }

    protected String title;
    protected String content;
    protected String okText;
    protected String cancelText;
    protected String hintText;
    protected String dialogType;
    protected int contentColor;
    protected int maxLength;
    protected boolean cancelableOnOutside = true;
    private Object listener;
    private EditText input;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setContentColor(int color) {
        this.contentColor = color;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setConfirmText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public void setCancelableOnOutside(boolean cancelable) {
        this.cancelableOnOutside = cancelable;
    }

    public void setListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setCallback(TipsCallback listener) {
        this.listener = listener;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    protected void setAnyListener(Object listener) {
        this.listener = listener;
    }

    protected boolean isInput() {
        return "INPUT".equalsIgnoreCase(dialogType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelableOnOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setText(content);
            contentView.setGravity(Gravity.CENTER);
            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }
            root.addView(contentView);
        }
        if (isInput()) {
            input = new EditText(getContext());
            input.setHint(hintText);
            if (maxLength > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            root.addView(input);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        TextView ok = button(TextUtils.isEmpty(okText) ? "确定" : okText);
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            onCancelClicked();
        });
        ok.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            onOkClicked(input == null ? "" : input.getText().toString().trim());
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Tells the listener of OK with the entered text. */
    protected void onOkClicked(String text) {
        Object l = listener;
        if (l instanceof OnTipsClickListener) ((OnTipsClickListener) l).onConfirm(text);
        else if (l instanceof OnButtonClickListener) ((OnButtonClickListener) l).onConfirm(text);
        else if (l instanceof TipsListener) ((TipsListener) l).onConfirm(text);
        else if (l instanceof OnDialogClickListener) ((OnDialogClickListener) l).onConfirm(text);
        else if (l instanceof TipsCallback) ((TipsCallback) l).onConfirm(text);
        else if (l instanceof OnInputListener) ((OnInputListener) l).onInput(text);
    }

    protected void onCancelClicked() {
        Object l = listener;
        if (l instanceof OnTipsClickListener) ((OnTipsClickListener) l).cancel();
        else if (l instanceof OnButtonClickListener) ((OnButtonClickListener) l).cancel();
        else if (l instanceof TipsListener) ((TipsListener) l).cancel();
        else if (l instanceof OnDialogClickListener) ((OnDialogClickListener) l).cancel();
        else if (l instanceof TipsCallback) ((TipsCallback) l).cancel();
        else if (l instanceof OnInputListener) ((OnInputListener) l).cancel();
    }

    protected Object getListener() {
        return listener;
    }
}
