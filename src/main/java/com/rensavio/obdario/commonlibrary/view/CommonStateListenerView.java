package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the floating views that inflate their own content (gift bubble, banners).
 */
public class CommonStateListenerView extends FrameLayout {

    public CommonStateListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
