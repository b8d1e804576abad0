/*
 * Wraps the TT SDK reward video. requestAd builds an AdSlot and loads it through TTAdNative. The
 * load callback stores the TTRewardVideoAd, the cache callback marks it ready, and showAd attaches
 * the interaction listener and plays it once. SDK events reach rewardListener, which only the
 * listener-taking requestAd sets; loadAd keeps whatever listener was set before, or none. The
 * video is dropped after each show, so playing again needs a new request and cache.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TouTiaoRewardAd extends BaseAd {
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;


    public TouTiaoRewardAd(Activity activity, boolean autoShow) {
        super(activity, autoShow);
        // Uses TTAdSdk.getAdManager(), so AdManager.init with AD_TYPE_TOUTIAO is expected to have
        // run before this constructor.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Override
    protected String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void loadAd(String userId, String codeId) {
        requestAd(userId, codeId, 1);
    }

    @Override
    public void onRelease() {
        // isCached is left as it is, but showAd still does nothing because the video reference is
        // now null.
        rewardVideoAd = null;
        isLoading = false;
    }

    @Override
    public void showAd() {
        // Plays only after both the load callback (video set) and the cache callback (isCached
        // true) have fired.
        if (rewardVideoAd == null || !isCached) {
            return;
        }
        // The listener is attached before playing so that show, close, skip and video-error events
        // are forwarded.
        rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        rewardVideoAd.showRewardVideoAd(activity);
        // Clearing the reference means each loaded video is shown at most once; later showAd calls
        // do nothing until a new load and cache.
        rewardVideoAd = null;
        isCached = false;
        isLoading = false;
    }

    @Override
    public void requestAd(String userId, String codeId, int orientation) {
        AdSlot adSlot;
        // The rewarded flag only adds a 500 by 500 express view size. Both slots carry the code id
        // as media extra and the given orientation.
        if (!rewarded) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setUserID(userId)
                    .setMediaExtra(codeId)
                    .setOrientation(orientation)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(userId)
                    .setMediaExtra(codeId)
                    .setOrientation(orientation)
                    .build();
        }
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, rewardVideoListener);
        }
    }



    @Override
    public void requestAd(String userId, String codeId, int orientation, RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
        this.userId = userId;
        this.codeId = codeId;

        // With autoShow and a loaded video, this shows instead of reloading. If the load callback
        // fired but the cache callback has not, isCached is false, so showAd returns at once and
        // no new load starts.
        if (autoShow && rewardVideoAd != null) {
            showAd();
        } else {
            requestAd(userId, codeId, orientation);
        }
    }

    @Override
    public void requestAd(String userId, String codeId, RewardAdListener rewardListener) {
        requestAd(userId, codeId, 1, rewardListener);
    }

    /**
     * Load callbacks record the video and the cache state, then forward each event to
     * rewardListener when one is set.
     */
    private TTAdNative.RewardVideoAdListener rewardVideoListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            if (rewardListener != null) {
                rewardListener.onError(code, message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            rewardVideoAd = ttRewardVideoAd;
            isLoading = true;
            if (rewardListener != null) {
                rewardListener.onLoaded();
            }
        }

        @Override
        public void onRewardVideoCached() {
            isCached = true;
            isLoading = false;
            if (rewardListener != null) {
                // onCached receives autoShow; true tells the listener that showing is left to a
                // later showAd call.
                rewardListener.onCached(autoShow);
            }
            // With autoShow false the video plays right after caching, for example request, then
            // load, then cache, then play with no further call.
            if (!autoShow) {
                showAd();
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

        }
    };


    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (rewardListener != null) {
                rewardListener.onRewardedAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            if (rewardListener != null) {
                rewardListener.onClose();
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            if (rewardListener != null) {
                rewardListener.onVideoError();
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

        }

        @Override
        public void onSkippedVideo() {
            if (rewardListener != null) {
                rewardListener.onSkippedVideo();
            }
        }
    };
}
