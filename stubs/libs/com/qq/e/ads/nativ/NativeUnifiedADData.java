// Stand-in for Tencent GDT (Youlianghui ad SDK) NativeUnifiedADData: a loaded native ad (never
// loaded here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getButtonText();

    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getAppScore();

    long getDownloadCount();

    double getAppPrice();

    int getPictureWidth();

    int getPictureHeight();

    int getVideoDuration();

    int getProgress();

    /** The listener type is the SDK's download-confirm callback; any object the caller keeps. */
    void setDownloadConfirmListener(Object listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                      List<View> clickViews, List<View> customClickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void destroy();
}
