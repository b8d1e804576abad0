// Stand-in for the ZJ ad SDK's ZjNativeAdData: the app-facing wrapper of one channel's
// self-rendered ad (ZjNativeAdDataAdapter).
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ZjNativeAdData {
    private final ZjNativeAdDataAdapter adapter;

    public ZjNativeAdData(ZjNativeAdDataAdapter adapter) {
        this.adapter = adapter;
    }

    public String getTitle() {
        return adapter.getTitle();
    }

    public String getImgUrl() {
        return adapter.getImgUrl();
    }

    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        adapter.setNativeAdEventListener(listener);
    }

    /** Binds the ad to the app's views: shown once the container shows, clicked through clickViews. */
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        adapter.bindAdToView(context, container, params, clickViews);
    }
}
