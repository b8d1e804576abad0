package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.AdExposureFailedReason;

/** A loaded feed (express) ad: rendered into its own view. */
public abstract class ZjDspFeedAd {
    public abstract int getEcpm();

    public abstract void setBidEcpm(int transPrice, int losePrice);

    public abstract void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason);

    public abstract void setAdListener(ZjDspFeedAdListener listener);

    public abstract void render();

    public abstract View getAdView();
}
