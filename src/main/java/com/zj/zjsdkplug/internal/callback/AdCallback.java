package com.zj.zjsdkplug.internal.callback;

import android.view.View;

import com.zj.zjsdkplug.internal.config.AdConfig;

import java.util.Map;

/**
 * Events of a loaded ad, passed up from the network adapters. The adapters name the same event in
 * several ways (onShow / onAdShow, onShowError / onError / onAdError, ...): each other name ends in
 * the onAd... method, so a receiver overrides whichever it listens to.
 *
 * @param <T> the ad the loader hands out once loaded
 */
public abstract class AdCallback<T> {
    /** The receiver of the reward screen (RewardActivity) now shown; set by whoever starts it. */
    public static volatile AdCallback<?> current;

    /** A loader (API v2) has its ad ready. */
    public void onAdLoaded(Object loader) {
    }

    public void onAdLoadFailed(Object loader, int code, String message) {
    }

    public void onAdShowStart(AdConfig config) {
    }

    public void onAdShow(AdConfig config) {
    }

    public void onAdClick(AdConfig config) {
    }

    public void onAdClose(AdConfig config) {
    }

    public void onAdSkip(AdConfig config) {
    }

    public void onAdError(AdConfig config, int code, String message) {
    }

    public void onAdVideoComplete(AdConfig config) {
    }

    public void onAdReward(AdConfig config, Map<String, Object> extras) {
    }

    public void onRenderSuccess(View view) {
    }

    public void onAdShowExtra(AdConfig config, Map<String, Object> extra) {
        onAdShow(config);
    }

    public void onShowEcpm(AdConfig config, String networkRitId, int ecpm, String biddingType) {
        onAdShow(config);
    }

    public void onShow(AdConfig config) {
        onAdShow(config);
    }

    public void onClick(AdConfig config) {
        onAdClick(config);
    }

    public void onClose(AdConfig config) {
        onAdClose(config);
    }

    public void onShowError(AdConfig config, int code, String message) {
        onAdError(config, code, message);
    }

    public void onError(AdConfig config, int code, String message) {
        onAdError(config, code, message);
    }

    public void onVideoComplete(AdConfig config) {
        onAdVideoComplete(config);
    }

    public void onReward(AdConfig config, Map<String, Object> extras) {
        onAdReward(config, extras);
    }

    // Events of the reward screen, which plays one ad without a source config.

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onVideoComplete() {
    }

    public void onReward() {
    }

    public void onError(int code, String message) {
    }
}
