package com.obdario.nearby.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small icon with a text, one per remark of a nearby user.
 */
public class KXQInfoView extends LinearLayout {

    private final ImageView iv_info_icon;
    private final TextView tv_info;

    public KXQInfoView(Context context) {
        this(context, null);
    }

    public KXQInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iv_info_icon = new ImageView(context);
        tv_info = new TextView(context);
        int size = (int) (14 * context.getResources().getDisplayMetrics().density);
        addView(iv_info_icon, new LayoutParams(size, size));
        addView(tv_info);
    }

    public ImageView getIv_info_icon() {
        return iv_info_icon;
    }

    public TextView getTv_info() {
        return tv_info;
    }
}
