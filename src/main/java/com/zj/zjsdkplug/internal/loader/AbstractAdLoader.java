package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;

/**
 * A loader of one network's native / feed ads for a slot. Its listener, slot id and config are
 * kept under each name the loaders use.
 */
public abstract class AbstractAdLoader {
    public final AdLoadListener listener;
    public final AdLoadListener loadListener;
    public final AdLoadListener adLoadListener;
    public final String slotId;
    public final String posId;
    public final String placementId;
    public final String adUnitId;
    public final String adCloudCode;
    public final AdConfig config;
    public final AdConfig adConfig;

    public AbstractAdLoader(AdLoadListener listener, String slotId, AdConfig config) {
        this.listener = listener;
        this.loadListener = listener;
        this.adLoadListener = listener;
        this.slotId = slotId;
        this.posId = slotId;
        this.placementId = slotId;
        this.adUnitId = slotId;
        this.adCloudCode = slotId;
        this.config = config;
        this.adConfig = config;
    }

    public abstract void loadAd();
}
