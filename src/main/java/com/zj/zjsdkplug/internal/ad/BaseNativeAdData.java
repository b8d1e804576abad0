package com.zj.zjsdkplug.internal.ad;

import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

/** {@link AdDataAdapterBase} under its other name. */
public abstract class BaseNativeAdData extends AdDataAdapterBase {
    public BaseNativeAdData(String slotId, int adType) {
        super(slotId, adType);
    }
}
