/*
 * Wraps the Zj SDK reward video. requestAd creates a new ZjRewardVideoAd bound to zjListener and
 * loads it, and the isLoading flag stops a second load while one is running. zjListener updates
 * isCached and isLoading and forwards events to rewardListener. When autoShow is false it shows
 * the video as soon as it is cached. The debug flag, copied from AdManager.debugMode at
 * construction, switches Log output on.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

public class ZjRewardAd extends BaseAd {
    public static final String TAG = "ZJRewardAdHolder";
    private ZjRewardVideoAd zjRewardVideoAd;
    /**
     * Captured once in the constructor, so setDebugMode only affects instances created afterwards.
     */
    private boolean debug = false;


    private ZjRewardVideoAdListener zjListener = new ZjRewardVideoAdListener() {
        @Override
        public void onZjAdClick() {
            if (debug) {
                Log.d(TAG, "onZjAdClick");
            }
        }

        @Override
        public void onZjAdClose() {
            if (debug) {
                Log.d(TAG, "onZjAdClose");
            }
            if (rewardListener != null) {
                rewardListener.onClose();
            }
        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {
            if (debug) {
                Log.d(TAG, "onZjAdError zjAdError : " + zjAdError);
            }
            // Clearing both flags lets the next request start a fresh load instead of being
            // blocked by isLoading.
            isCached = false;
            isLoading = false;
            if (rewardListener != null) {
                // A null error is replaced with code 0 so that the listener always receives a code
                // and a message; this happens only when a listener is set.
                if (zjAdError == null) {
                    zjAdError = new ZjAdError(0, "error");
                }
                rewardListener.onError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
            }
        }

        @Override
        public void onZjAdLoaded(String s) {
            if (debug) {
                Log.d(TAG, "onZjAdLoaded s : " + s);
            }
        }

        @Override
        public void onZjAdReward(String s) {
            if (debug) {
                Log.d(TAG, "onZjAdReward s : " + s);
            }
        }

        @Override
        public void onZjAdShow() {
            if (debug) {
                Log.d(TAG, "onZjAdShow");
            }
            // Only isCached is cleared; isLoading was already cleared by the cache callback. A
            // later autoShow request then sees both false and starts a new load.
            isCached = false;
            if (rewardListener != null) {
                rewardListener.onRewardedAdShow();
            }
        }

        @Override
        public void onZjAdShowError(ZjAdError zjAdError) {
            isCached = false;
            isLoading = false;
            if (rewardListener != null) {
                if (zjAdError == null) {
                    zjAdError = new ZjAdError(0, "error");
                }
                rewardListener.onError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
            }
            // When a listener is set the error was already replaced, so the null check only skips
            // logging when there is no listener and no error.
            if (debug) {
                if (zjAdError == null) {
                    return;
                }
                Log.d(TAG, "onZjAdShowError : " + zjAdError.getErrorCode() + "  " + zjAdError.getErrorMsg());
            }
        }

        @Override
        public void onZjAdTradeId(String s, String s1, boolean b) {
            if (debug) {
                Log.d(TAG, "onZjAdTradeId s : " + s + " s1 : " + s1 + " b : " + b);
            }

        }

        @Override
        public void onZjAdVideoCached() {
            if (debug) {
                Log.d(TAG, "onZjAdVideoCached");
            }
            isCached = true;
            isLoading = false;
            if (rewardListener != null) {
                rewardListener.onCached(autoShow);
            }
            // Same policy as the TT wrapper: with autoShow false the ad plays straight from this
            // cache callback.
            if (!autoShow) {
                showAd();
            }
        }

        @Override
        public void onZjAdVideoComplete() {
            if (debug) {
                Log.d(TAG, "onZjAdVideoComplete");
            }
        }
    };

    public ZjRewardAd(Activity activity, boolean autoShow) {
        super(activity, autoShow);
        debug = AdManager.debugMode;
    }

    @Override
    protected String getSdkVersion() {
        return ZjSdk.getSdkVersion(activity);
    }

    @Override
    public void loadAd(String userId, String codeId) {
        // Passes orientation 0, as do both listener-taking requestAd overloads.
        requestAd(userId, codeId, 0);
    }

    @Override
    public void onRelease() {
        zjRewardVideoAd = null;
        isLoading = false;
        // The Activity is dropped too. AdManager builds a new instance on each loadAd, so it does
        // not reuse a released one.
        activity = null;
    }

    @Override
    public void showAd() {
        // Shows whatever ad object is held, without checking isCached, unlike TouTiaoRewardAd.
        if (zjRewardVideoAd == null) {
            return;
        }
        zjRewardVideoAd.showAD();
    }

    @Override
    public void requestAd(String userId, String codeId, int orientation) {
        // The ids are stored before the isLoading check, so a call made during a load updates them
        // but neither restarts nor changes that load.
        this.userId = userId;
        this.codeId = codeId;
        if (isLoading) {
            return;
        }
        // Each load creates a new SDK ad object that replaces the previous one, and its events go
        // to zjListener.
        zjRewardVideoAd = new ZjRewardVideoAd(activity, codeId, zjListener);
        // Set before loadAd so that a callback clearing it, even one delivered during loadAd, is
        // not overwritten afterwards.
        isLoading = true;
        zjRewardVideoAd.setUserId(userId);

        // Every Zj load uses the same fixed reward name and an amount of 3.
        zjRewardVideoAd.setRewardName("金币");
        zjRewardVideoAd.setRewardAmount(3);

        zjRewardVideoAd.loadAd();
    }

    @Override
    public void requestAd(String userId, String codeId, int orientation, RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
        this.userId = userId;
        this.codeId = codeId;

        // With autoShow and an ad object already held that is cached or still loading, this shows it
        // instead of loading again; a shown or failed ad is replaced by a new load.
        if (autoShow && zjRewardVideoAd != null && (isCached || isLoading)) {
            showAd();
        } else {
            requestAd(this.userId, this.codeId, 0);
        }
    }

    @Override
    public void requestAd(String userId, String codeId, RewardAdListener rewardListener) {
        requestAd(userId, codeId, 0, rewardListener);
    }


}
