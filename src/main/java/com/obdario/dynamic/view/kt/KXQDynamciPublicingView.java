package com.obdario.dynamic.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdario.R;

/**
 * Bar shown above the blog list while a dynamic is being published.
 */
public class KXQDynamciPublicingView extends LinearLayout {

    public KXQDynamciPublicingView(Context context) {
        this(context, null);
    }

    public KXQDynamciPublicingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(R.string.dynamic_publishing);
        addView(text);
    }
}
