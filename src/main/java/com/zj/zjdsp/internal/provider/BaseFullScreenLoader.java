package com.zj.zjdsp.internal.provider;

import android.app.Activity;

import com.zj.zjdsp.internal.model.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A loader of one full-screen ad (splash, rewarded / full video). */
public abstract class BaseFullScreenLoader extends BaseAdLoader {
    /** The id of the ad loaded last. */
    public String ad = "";

    public BaseFullScreenLoader(Activity activity, String slotId, String adType) {
        super(activity, slotId, adType);
    }

    public abstract void requestAds();

    @Override
    protected void onResults(List<AdData> ads) {
        ad = ads.isEmpty() ? "" : ads.get(0).id;
    }

    /** Requests one ad, giving up after the timeout (ms; 0 none). */
    public void startRequest(int timeoutMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_num", 1);
        request(params, timeoutMs);
    }

    /** What every event of the shown ad carries: the slot, the kind of ad and the app. */
    public Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("slot_id", slotId);
        params.put("ad_type", adType);
        params.put("app_id", appId);
        return params;
    }
}
