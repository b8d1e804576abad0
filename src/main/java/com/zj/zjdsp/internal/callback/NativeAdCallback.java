package com.zj.zjdsp.internal.callback;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;

/** What the native provider asks of its loader. */
public interface NativeAdCallback {
    void requestAds(int adCount);

    void dispatchResults();

    void notifyError(ZjDspAdError error);

    void setAdSize(ZjDspSize size);

    void setInteractive(boolean interactive);
}
