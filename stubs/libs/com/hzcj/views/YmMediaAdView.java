// Stand-in for HZCJ (Youmi-based feed ad SDK, com.hzcj) YmMediaAdView (a feed ad's video view; shows nothing here).
package com.hzcj.views;

import android.content.Context;
import android.widget.FrameLayout;

public class YmMediaAdView extends FrameLayout {
    public YmMediaAdView(Context context) {
        super(context);
    }
}
