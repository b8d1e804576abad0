package com.obdario.control.util;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;

/**
 * A text limited to a few lines; when it does not fit, tapping it reports 1001 to the callback
 * (the screen then shows the whole text).
 */
public class MyLinearTextView extends TextView {
    private static final int MAX_LINES = 3;

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextWithCallback(final String text, final FastCallBack callback) {
        setText(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = getLayout();
                boolean cut = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                if (cut && callback != null) {
                    callback.onCallback(1001, text);
                }
            }
        });
    }
}
