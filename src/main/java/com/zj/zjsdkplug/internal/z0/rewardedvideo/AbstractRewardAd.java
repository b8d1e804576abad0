package com.zj.zjsdkplug.internal.z0.rewardedvideo;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;

/**
 * A loader of one network's rewarded ad (API v2). It loads, reports onAdLoaded(this) or
 * onAdLoadFailed(this, code, message) to its callback, and then hands the loaded ad out once as
 * a {@link ZJRewardedAd} ({@link #createWrapper}).
 */
public abstract class AbstractRewardAd {
    public AdCallback<ZJRewardedAd> callback;
    public final String unionPosId;
    public final SlotConfig slot;
    public final RequestConfig config;

    public AbstractRewardAd(AdCallback<ZJRewardedAd> callback, String unionPosId, SlotConfig slot, RequestConfig config) {
        this.callback = callback;
        this.unionPosId = unionPosId;
        this.slot = slot;
        this.config = config;
    }

    public abstract void loadAd();

    public abstract boolean isAdReady();

    public abstract ZJRewardedAd createWrapper();
}
