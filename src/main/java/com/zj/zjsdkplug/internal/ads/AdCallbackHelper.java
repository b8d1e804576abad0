package com.zj.zjsdkplug.internal.ads;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** An ad of the web-page ad bridge that is prepared, then loaded (and shown) at once. */
public abstract class AdCallbackHelper {
    public final WeakReference<Activity> activityRef;
    public final String adId;

    public AdCallbackHelper(Activity activity, String adId) {
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
    }

    public abstract void prepare();

    public abstract void load();
}
