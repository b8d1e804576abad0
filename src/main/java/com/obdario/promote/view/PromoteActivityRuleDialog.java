/*
 * Shows the promotion rule text in a centered dialog with a transparent window background; the
 * layout is inflated once in the constructor, callers fill the text through setDesc, and the close
 * icon dismisses the dialog.
 */
package com.obdario.promote.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 *  推广活动规则
 */
public class PromoteActivityRuleDialog extends BaseDialog {
    private TextView descTv;
    public PromoteActivityRuleDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }
    public PromoteActivityRuleDialog( @NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * Runs from the constructor, so descTv is already set before any setDesc call. The content
     * view's width comes from getMaxContentHeight() and its height wraps the text.
     */
    private void initViews(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        View inflate = View.inflate(context, R.layout.kxq_dialog_promote_ativity_rule, null);
        descTv = inflate.findViewById(R.id.desc_tv);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(inflate, layoutParams);

        findViewById(com.rensavio.im.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing if descTv is null; otherwise desc is handed straight to setText.
     */
    public void setDesc(String desc) {
        if (descTv != null) {
            descTv.setText(desc);
        }
    }
}
