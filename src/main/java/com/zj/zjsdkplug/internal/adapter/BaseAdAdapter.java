package com.zj.zjsdkplug.internal.adapter;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;

import java.lang.ref.WeakReference;

/**
 * Base of the plug-in's adapters for one ad network source: the load listener, the event callback
 * and the source's config (each under the names the adapters use), the loaded/shown state, and
 * show in the forms the adapters implement.
 */
public abstract class BaseAdAdapter {
    public final AdLoadListener loadListener;
    public final AdLoadListener adLoadListener;
    public AdCallback callback;
    public AdCallback adCallback;
    public final AdConfig adConfig;
    public final AdConfig config;
    public final String slotId;
    public WeakReference<Activity> activityRef;
    public volatile boolean isLoaded;
    public volatile boolean isShown;
    public volatile boolean loaded;
    public volatile boolean shown;
    public volatile boolean ready;
    private boolean inShow;

    public BaseAdAdapter(AdLoadListener loadListener, AdCallback callback, String slotId, AdConfig config) {
        this.loadListener = loadListener;
        this.adLoadListener = loadListener;
        this.callback = callback;
        this.adCallback = callback;
        this.slotId = slotId;
        this.adConfig = config;
        this.config = config;
    }

    public BaseAdAdapter(Activity activity, AdLoadListener loadListener, AdCallback callback, String slotId, AdConfig config) {
        this(loadListener, callback, slotId, config);
        this.activityRef = new WeakReference<>(activity);
    }

    public abstract void loadAd();

    /** Shows the ad; an adapter implements this or {@link #showAd(Activity)}. */
    public void show(Activity activity) {
        showOnce(activity, true);
    }

    public void showAd(Activity activity) {
        showOnce(activity, false);
    }

    /** Shows a splash-type ad in the given container (or over its Activity). */
    public void showAd(ViewGroup container) {
        show(container != null && container.getContext() instanceof Activity
                ? (Activity) container.getContext() : activityRef != null ? activityRef.get() : null);
    }

    private void showOnce(Activity activity, boolean fromShow) {
        if (inShow) {
            if (callback != null) callback.onAdError(config, 993001, "show not supported");
            return;
        }
        inShow = true;
        try {
            if (fromShow) showAd(activity);
            else show(activity);
        } finally {
            inShow = false;
        }
    }

    /** The loss notice for a lost auction: the loss reason, and who won at which price. */
    public Pair<Integer, AdExposureFailedReason> getExposureFailure(int adnId, int lossReason, int winEcpm) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        reason.adnId = adnId;
        return new Pair<>(lossReason, reason);
    }
}
