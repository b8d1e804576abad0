package com.zj.zjsdkplug.internal.z0.rewardedvideo;

import android.app.Activity;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;

/**
 * A loaded rewarded ad as the app gets it: the network's events end in the app's
 * {@link ZJRewardedAdInteractionListener}. The reward is verified once ({@link #dismiss}), when the
 * network says the user earned it.
 */
public abstract class AdWrapper implements ZJRewardedAd {
    public final SlotConfig slot;
    public final RequestConfig config;
    public ZJRewardedAdInteractionListener listener;
    public boolean rewarded;
    public boolean completed;

    public AdWrapper(AbstractRewardAd ad) {
        this.slot = ad.slot;
        this.config = ad.config;
    }

    @Override
    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public abstract void show(Activity activity);

    /** Whether the ad can still be shown. */
    public abstract boolean isValid();

    public void onAdShow() {
        AdEventReporter.report(slot, 2);
        if (listener != null) listener.onRewardedAdShow();
    }

    public void onAdClick() {
        AdEventReporter.report(slot, 5);
        if (listener != null) listener.onRewardedAdClick();
    }

    public void onAdClose() {
        if (listener != null) listener.onRewardedAdClose();
    }

    public void onAdFailed(int code, String message) {
        if (listener != null) listener.onRewardedAdShowError(code, message);
    }

    public void reportShowError(int code, String message) {
        AdEventReporter.report(slot, 4, code, message);
    }

    /** The video played to its end. */
    public void complete() {
        completed = true;
    }

    /** The user earned the reward: verified once, with the request's extra data. */
    public void dismiss() {
        if (rewarded) return;
        rewarded = true;
        if (listener != null) listener.onRewardVerify(config != null ? config.extra : "");
    }
}
