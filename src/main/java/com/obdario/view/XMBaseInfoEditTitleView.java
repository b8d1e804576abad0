package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** The title bar of the profile edit dialogs: a close button on the left, a title, a confirm text on the right. */
public class XMBaseInfoEditTitleView extends FrameLayout {
    private final ImageView iv_close;
    private final TextView tv_title;
    private final TextView tv_right;

    public XMBaseInfoEditTitleView(Context context) {
        this(context, null);
    }

    public XMBaseInfoEditTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        iv_close = new ImageView(context);
        iv_close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        iv_close.setPadding(pad, pad, pad, pad);
        addView(iv_close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        tv_title = new TextView(context);
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tv_right = new TextView(context);
        tv_right.setText("确定");
        tv_right.setPadding(pad, pad, pad, pad);
        addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public ImageView getIv_close() {
        return iv_close;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_right() {
        return tv_right;
    }
}
