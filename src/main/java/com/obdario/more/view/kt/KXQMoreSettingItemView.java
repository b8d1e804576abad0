package com.obdario.more.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings screen: its name (the layout's android:text) on the left, a value text on the right and, for a switch
 * row, a check box. The check box shows once the screen takes it ({@link #getCheckBox()}), so rows
 * used as switches show it and the others only their texts.
 */
public class KXQMoreSettingItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView rightView;
    private final CheckBox checkBox;

    public KXQMoreSettingItemView(Context context) {
        this(context, null);
    }

    public KXQMoreSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextSize(15);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        nameView.setText(a.getText(0)); // the row's name, as the layout gives it (android:text)
        a.recycle();
        rightView = new TextView(context);
        rightView.setTextSize(14);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTv_setting_name() {
        return nameView;
    }

    public TextView getTv_setting_right() {
        return rightView;
    }

    /** The row's switch; from now on the row shows it. */
    public CheckBox getCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        return checkBox;
    }
}
