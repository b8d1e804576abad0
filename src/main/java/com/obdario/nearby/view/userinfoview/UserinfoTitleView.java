package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Older profile bar, kept as the type that friend and blacklist tasks check their listener
 * against; the profile page itself uses the newer bars.
 */
public class UserinfoTitleView extends RelativeLayout {

    public UserinfoTitleView(Context context) {
        super(context);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
