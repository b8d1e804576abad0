package com.obdario.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The access instructions shown on entry: the configured text with one confirm button. It cannot
 * be cancelled; the button closes it and reports onAction(0, instruction) to the listener.
 */
public class KXQAccessInstructionsDialog extends BaseDialog {

    private String instruction;

    public KXQAccessInstructionsDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(20);
        root.setPadding(pad, pad, pad, dpToPx(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dpToPx(12));
        root.setBackground(bg);

        ScrollView scroll = new ScrollView(getContext());
        TextView text = new TextView(getContext());
        text.setTextColor(0xFF333333);
        text.setTextSize(15);
        text.setText(instruction == null ? "" : instruction);
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView ok = new TextView(getContext());
        ok.setText("我知道了");
        ok.setTextSize(16);
        ok.setTextColor(0xFFFF5A7E);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, dpToPx(12), 0, dpToPx(4));
        ok.setOnClickListener(this);
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = root;
        setContentView(root, new ViewGroup.LayoutParams(getMaxContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onAction(0, instruction);
        }
    }
}
