package com.zj.zjsdkplug.internal.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.rensavio.android.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Base of one loaded native / feed ad: its slot id and network type, the main-thread handler and
 * callback its events go through, and the reports of its show, exposure, click and errors.
 */
public abstract class AdDataAdapterBase {
    public final String slotId;
    public final int adType;
    public Handler handler;
    public AdCallback callback;
    public AdCallback callbacks;
    public WeakReference<Activity> activityRef;

    public AdDataAdapterBase(String slotId, int adType) {
        this.slotId = slotId;
        this.adType = adType;
    }

    public static void sendMessage(Handler handler, int what) {
        sendMessage(handler, what, null);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    public void reportShow(AdConfig config) {
        AdEventReporter.report(config, 2);
    }

    public void reportExposure(AdConfig config) {
        AdEventReporter.report(config, 3);
    }

    public void trackExposure(AdConfig config) {
        reportExposure(config);
    }

    public void trackClick(AdConfig config) {
        reportClick(config);
    }

    public void reportExpose(AdConfig config) {
        reportExposure(config);
    }

    public void notifyShow(AdConfig config) {
        reportExposure(config);
    }

    public void reportClick(AdConfig config) {
        AdEventReporter.report(config, 5);
    }

    public void notifyClose(AdConfig config) {
        AdEventReporter.report(config, 6);
    }

    public void reportError(AdConfig config, int code, String message) {
        AdEventReporter.report(config, 4, code, message);
    }

    public void notifyError(AdConfig config, int code, String message) {
        reportError(config, code, message);
    }

    /** The mediation network's show of this ad, by the network's rit id, price and bidding type. */
    public void reportErrorByName(String networkRitId, int ecpm, String biddingType) {
        Logger.debug("show", slotId + " " + networkRitId + " " + ecpm + " " + biddingType);
    }
}
