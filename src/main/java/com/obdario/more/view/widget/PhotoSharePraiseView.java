package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.view.CircleImageView;

/**
 * A share button over a photo or video: its icon with the count beside it.
 */
public class PhotoSharePraiseView extends LinearLayout {

    private final CircleImageView icon;
    private final TextView count;

    public PhotoSharePraiseView(Context context) {
        this(context, null);
    }

    public PhotoSharePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new CircleImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        count = new TextView(context);
        count.setTextSize(12);
        count.setPadding(6, 0, 0, 0);
        addView(count, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CircleImageView getIv_share() {
        return icon;
    }

    public TextView getTv_share_num() {
        return count;
    }
}
