package com.obdario.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tab row: the Material TabLayout with a colored indicator (setGradientColor), a tab
 * mode and a largest tab width, and access to its selection listeners.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<BaseOnTabSelectedListener> selectedListeners = new ArrayList<>();
    private int tabMode = MODE_FIXED;
    private int tabMaxWidth = -1;
    private int[] gradientColors;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The indicator runs from the first color to the last; it is drawn in the first one. */
    public void setGradientColor(int[] colors) {
        gradientColors = colors;
        if (colors != null && colors.length > 0) setSelectedTabIndicatorColor(colors[0]);
    }

    public int[] getGradientColor() {
        return gradientColors;
    }

    /** MODE_SCROLLABLE (0): tabs keep their width and the row scrolls; MODE_FIXED: they share it. */
    public void setTabMode(int mode) {
        tabMode = mode;
        setFillViewport(mode == MODE_FIXED);
    }

    public int getTabMode() {
        return tabMode;
    }

    /** -1: no limit. */
    public void setTabMaxWidth(int width) {
        tabMaxWidth = width;
    }

    public int getTabMaxWidth() {
        return tabMaxWidth;
    }

    @Override
    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
        selectedListeners.add(listener);
    }

    @Override
    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        super.removeOnTabSelectedListener(listener);
        selectedListeners.remove(listener);
    }

    @Override
    public void clearOnTabSelectedListeners() {
        super.clearOnTabSelectedListeners();
        selectedListeners.clear();
    }

    public List<BaseOnTabSelectedListener> getOnTabSelectedListeners() {
        return selectedListeners;
    }
}
