package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A plain View subclass with the two standard constructors and a setter that stores a showBottom
 * flag. Touch and drawing are inherited from View unchanged.
 */
public class NoTouchView extends View {
    public NoTouchView(Context context) {
        super(context);
    }

    private boolean showBottom;
    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public NoTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
