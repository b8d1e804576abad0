// Stand-in for Pangle (PAG API) PAGMediaView (a native ad's image/video view; shows nothing here).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    private PAGVideoAdListener videoAdListener;

    public PAGMediaView(Context context) {
        super(context);
    }

    public void setVideoAdListener(PAGVideoAdListener listener) {
        this.videoAdListener = listener;
    }
}
