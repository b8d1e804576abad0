// Stand-in for iBookStar (Youmi-based feed ad SDK, com.iBookStar) YmMediaAdView (a feed ad's video view; shows nothing here).
package com.iBookStar.views;

import android.content.Context;
import android.widget.FrameLayout;

public class YmMediaAdView extends FrameLayout {
    public YmMediaAdView(Context context) {
        super(context);
    }
}
