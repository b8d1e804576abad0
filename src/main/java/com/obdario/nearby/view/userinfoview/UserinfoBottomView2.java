package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Older profile bar, kept as the type that friend and blacklist tasks check their listener
 * against; the profile page itself uses the newer bars.
 */
public class UserinfoBottomView2 extends LinearLayout {

    public UserinfoBottomView2(Context context) {
        super(context);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
