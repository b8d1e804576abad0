// Stand-in for the uCrop fork (com.yalantis.ucrop.tablayout): a tab's custom view, a title with a
// transparent click area laid over it.
package com.yalantis.ucrop.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class MyTabItem extends FrameLayout {
    private final TextView tv_picture_title;
    private final View view_click;

    public MyTabItem(Context context) {
        this(context, null);
    }

    public MyTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_picture_title = new TextView(context);
        tv_picture_title.setGravity(Gravity.CENTER);
        tv_picture_title.setTextSize(16);
        tv_picture_title.setCompoundDrawablePadding(8);
        addView(tv_picture_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view_click = new View(context);
        view_click.setId(R.id.view_click); // the picker's click handler tells this area by its id
        addView(view_click, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTv_picture_title() {
        return tv_picture_title;
    }

    public View getView_click() {
        return view_click;
    }
}
