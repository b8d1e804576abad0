package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page made of a layout that lives inside a host activity (Container_Activity) instead of
 * being an activity itself: setContentLayout inflates it, findView looks views up in it.
 */
public abstract class HelperBaseView extends FrameLayout {
    /** The inflated page, or null before setContentLayout. */
    protected View rootView;
    /** The title's string resource (0: none) and its text. */
    protected int titleId;
    protected String titleString;

    public HelperBaseView(Context context, Activity activity) {
        super(context);
    }

    public HelperBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelperBaseView(Context context) {
        super(context);
    }

    /** Inflates the page's layout into this view; it becomes rootView. */
    public void setContentLayout(int layoutId) {
        removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(rootView);
    }

    public View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : findViewById(id);
    }
}
