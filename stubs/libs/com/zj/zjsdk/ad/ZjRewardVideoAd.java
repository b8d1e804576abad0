// Stand-in for the ZJ ad SDK's ZjRewardVideoAd. No ad network here: loadAd loads a plain placeholder
// (standin.ads.PlaceholderAd) and reports loaded and cached; showAD shows it and reports shown,
// clicked when tapped, and, when closed, complete, reward and closed. Without a loaded ad, showAD
// reports onZjAdShowError.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.ads.PlaceholderAd;

public class ZjRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final ZjRewardVideoAdListener listener;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private final Activity activity;
    private boolean loaded;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onZjAdLoaded(posId);
                    listener.onZjAdVideoCached();
                }
            }
        });
    }

    public void showAD() {
        if (!loaded || activity == null || activity.isFinishing()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onZjAdShowError(new ZjAdError(ZjAdError.NO_AD, "ad not loaded"));
                    }
                }
            });
            return;
        }
        loaded = false;
        PlaceholderAd.show(activity, new PlaceholderAd.Events() {
            public void onShow() {
                if (listener != null) listener.onZjAdShow();
            }

            public void onClick() {
                if (listener != null) listener.onZjAdClick();
            }

            public void onClose() {
                if (listener == null) return;
                listener.onZjAdVideoComplete();
                listener.onZjAdReward(posId);
                listener.onZjAdTradeId(posId + "-" + System.currentTimeMillis(), userId, true);
                listener.onZjAdClose();
            }
        });
    }
}
