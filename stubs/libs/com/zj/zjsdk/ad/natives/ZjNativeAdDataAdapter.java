// Stand-in for the ZJ ad SDK's ZjNativeAdDataAdapter: what a channel's self-rendered ad offers.
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface ZjNativeAdDataAdapter {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getCTAText();

    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    double getAppPrice();

    int getAppScore();

    long getDownloadCount();

    int getECPM();

    String getECPMLevel();

    int getPictureWidth();

    int getPictureHeight();

    int getVideoDuration();

    int getAdLogoResId();

    void setNativeAdEventListener(ZjNativeAdEventListener listener);

    void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener);

    void resume();

    void destroy();
}
