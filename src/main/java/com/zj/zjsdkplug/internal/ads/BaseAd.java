package com.zj.zjsdkplug.internal.ads;

import android.util.Pair;

import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adapter.BaseAdAdapter;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.reward.RewardInfo;

import java.util.HashMap;
import java.util.Map;

/** Base of the full-screen video ads: an adapter with the reward it names and the extras its reward event carries. */
public abstract class BaseAd extends BaseAdAdapter {
    public final String posId;
    public final RewardInfo rewardInfo;
    public final Map<String, Object> extras = new HashMap<>();

    public BaseAd(AdLoadListener adLoadListener, AdCallback adCallback, String posId, AdConfig adConfig, RewardInfo rewardInfo) {
        super(adLoadListener, adCallback, posId, adConfig);
        this.posId = posId;
        this.rewardInfo = rewardInfo != null ? rewardInfo : new RewardInfo();
    }

    /** 1 ready to show, 0 shown or expired, -1 not loaded. */
    public abstract int getState();

    /** Shows over the Activity the ad was loaded for. */
    public abstract void showAd();

    public Pair<Integer, AdExposureFailedReason> getBidFailure(int adnId, int lossReason, int winEcpm) {
        return getExposureFailure(adnId, lossReason, winEcpm);
    }
}
