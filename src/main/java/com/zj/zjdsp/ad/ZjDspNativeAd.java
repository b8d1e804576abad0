package com.zj.zjdsp.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded self-rendered ad: its texts and images, bound to the app's views. */
public interface ZjDspNativeAd {
    String getTitle();

    String getDesc();

    String getImage();

    String getLogo();

    boolean isClickable();

    void isDimBehind(boolean dim);

    void bindView(ViewGroup container, List<View> clickViews);

    void setAdListener(ZjDspNativeAdListener listener);
}
