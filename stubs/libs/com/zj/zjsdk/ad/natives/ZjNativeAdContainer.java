// Stand-in for the ZJ ad SDK's ZjNativeAdContainer (the view a self-rendered ad is bound to).
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ZjNativeAdContainer extends FrameLayout {
    public ZjNativeAdContainer(Context context) {
        super(context);
    }

    public ZjNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The channel's own container; here the container itself. */
    public ViewGroup getContainer() {
        return this;
    }
}
