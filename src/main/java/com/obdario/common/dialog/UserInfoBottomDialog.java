/*
 * Shows a dialog anchored to the bottom of the screen with two text lines, the lower one
 * optionally clickable. The constructor inflates the layout and configures the window. onCreate
 * then attaches the content at screen width and binds the texts and the click listener once, so
 * setBottomClickListener must be called before the first show to take effect.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 功能描述:用户个人资料页面,底部对话框
 */
public class UserInfoBottomDialog extends BaseDialog {
    private View contentView;
    private String topText, bottomText;
    private View.OnClickListener bottomClickListener;

    public UserInfoBottomDialog(@NonNull Context context, String topText, String bottomText) {
        super(context, R.style.commonMyDialog2);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_info_bottom, null);
        // Runs before the texts are stored; it touches only the inherited window, so this order
        // has no effect on the result.
        adjustWindow();
        this.topText = topText;
        this.bottomText = bottomText;
    }

    private void bindViews() {
        TextView tvTop = findViewById(R.id.tv_top);
        // Looked up on the dialog itself, which finds the views only after setContentView in
        // onCreate.
        TextView tvBottom = findViewById(R.id.tv_bottom);
        if (bottomClickListener != null) {
            tvBottom.setOnClickListener(bottomClickListener);
        }
        tvTop.setText(topText);
        tvBottom.setText(bottomText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
    }

    public void setBottomClickListener(View.OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    /**
     * Pins the window to the bottom edge at full width and content height, with no background
     * drawable, then hands the attributes to BaseDialog.
     */
    public void adjustWindow() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(null);
        setWindowAttributes(layoutParams);
    }
}
