/*
 * Builds a MiniAd for the current Activity, slot id and extra id, then calls prepare before load
 * on that instance. Only errors are forwarded to the EventCallback, as onZjAdError with the SDK's
 * message.
 */
package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdkplug.internal.ads.AdCallbackHelper;
import com.zj.zjsdkplug.internal.ads.MiniAd;
import com.zj.zjsdkplug.internal.callback.EventCallback;

import java.lang.ref.WeakReference;

public class MiniAdLoader {

    public final WeakReference<Activity> activityRef;
    public final EventCallback listener;
    public final String adId;
    public final String extraId;

    public MiniAdLoader(WeakReference<Activity> activity, String adId, String extendParam, EventCallback listener) {
        activityRef = activity;
        this.adId = adId;
        this.extraId = extendParam;
        this.listener = listener;
    }

    public void loadAd() {
        AdCallbackHelper miniAd = new MiniAd(activityRef.get(), adId, extraId, new ZjMiniListener() {

            @Override
            public void onZjAdError(ZjAdError error) {
                listener.onEvent("onZjAdError", error.getErrorMsg());
            }
        });
        // prepare runs before load on the same instance. Both calls go through the
        // AdCallbackHelper type.
        miniAd.prepare();
        miniAd.load();
    }
}
