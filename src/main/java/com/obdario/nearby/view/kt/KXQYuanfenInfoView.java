package com.obdario.nearby.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of a blind-date info line (age, job, place, height): an icon, its text and a divider
 * after it that the owner hides on the last item.
 */
public class KXQYuanfenInfoView extends LinearLayout {

    private final ImageView iv_info_icon;
    private final TextView tv_info;
    private final View view_divider;

    public KXQYuanfenInfoView(Context context) {
        this(context, null);
    }

    public KXQYuanfenInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iv_info_icon = new ImageView(context);
        tv_info = new TextView(context);
        view_divider = new View(context);
        int px = (int) (context.getResources().getDisplayMetrics().density + 0.5f);
        addView(iv_info_icon);
        addView(tv_info);
        addView(view_divider, new LayoutParams(px, px * 10));
    }

    public ImageView getIv_info_icon() {
        return iv_info_icon;
    }

    public TextView getTv_info() {
        return tv_info;
    }

    public View getView_divider() {
        return view_divider;
    }
}
