package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Invites the user to publish a post ("dynamic"); the button hands over to the listener and
 * closes the dialog.
 */
public class CustomDynamicDialog extends BaseDialog {

    public interface OnDynamicClickListener {
        void OnDynamicClick(View v, Object data);
    }

    private OnDynamicClickListener dynamicClickListener;

    public CustomDynamicDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener) {
        this.dynamicClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dpToPx(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(getContext());
        message.setText("发布一条动态，让更多人认识你");
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xFF333333);
        message.setTextSize(16);
        root.addView(message);
        TextView publish = new TextView(getContext());
        publish.setText("去发布");
        publish.setGravity(Gravity.CENTER);
        publish.setTextColor(0xFF0078FF);
        publish.setTextSize(15);
        publish.setPadding(pad, pad, pad, pad);
        publish.setOnClickListener(this);
        root.addView(publish);
        rootView = root;
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (dynamicClickListener != null) {
            dynamicClickListener.OnDynamicClick(v, null);
        }
        dismiss();
    }
}
