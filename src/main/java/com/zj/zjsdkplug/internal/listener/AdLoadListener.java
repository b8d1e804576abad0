package com.zj.zjsdkplug.internal.listener;

import com.zj.zjsdkplug.internal.config.AdConfig;

/**
 * Result of loading one ad source. The adapters report under several names; each name ends in
 * {@link #onAdLoaded} or {@link #onAdLoadError}.
 */
public interface AdLoadListener {
    void onAdLoaded(AdConfig config, Object ad);

    void onAdLoadError(AdConfig config, int code, String message);

    default void onLoaded(AdConfig config, Object ad) {
        onAdLoaded(config, ad);
    }

    default void onLoadSuccess(AdConfig config, Object ad) {
        onAdLoaded(config, ad);
    }

    default void onSuccess(AdConfig config, Object ad) {
        onAdLoaded(config, ad);
    }

    default void onFail(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }

    default void onAdFailed(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }

    default void onLoadError(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }

    default void onLoadFailed(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }

    default void onAdLoadFailed(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }

    default void onAdError(AdConfig config, int code, String message) {
        onAdLoadError(config, code, message);
    }
}
