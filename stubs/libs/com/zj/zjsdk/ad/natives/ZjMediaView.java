// Stand-in for the ZJ ad SDK's ZjMediaView (holds a self-rendered ad's video view).
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZjMediaView extends FrameLayout {
    public ZjMediaView(Context context) {
        super(context);
    }

    public ZjMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
