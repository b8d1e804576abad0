// Stand-in for the ZJ ad SDK's ZjRewardVideoAd. As the real SDK does, it hands the request to its
// plug-in (com.zj.zjsdkplug.ApiV2.rewardedAd, found by name through core.PluginLoader), which loads
// the ad through the network the plug-in picks; the plug-in's loaded ZJRewardedAd is shown on showAD
// and its events are passed on under this listener's names (reward verified: complete, reward and
// trade id). Without a loaded ad, showAD reports onZjAdShowError.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.core.PluginLoader;

public class ZjRewardVideoAd {
    private static final int LOAD_TIMEOUT_SECONDS = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final ZjRewardVideoAdListener listener;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private final Activity activity;
    private ZJRewardedAd ad;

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
        ad = null;
        ZJRewardedAdLoadListener loaded = new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(ZJRewardedAd rewardedAd) {
                ad = rewardedAd;
                if (listener != null) {
                    listener.onZjAdLoaded(posId);
                    listener.onZjAdVideoCached();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) listener.onZjAdError(new ZjAdError(errorCode, errorMsg));
            }
        };
        try {
            PluginLoader.callApi("rewardedAd", activity, posId,
                    userId != null ? userId : "", "", rewardAmount > 0 ? String.valueOf(rewardAmount) : "", true, 0,
                    loaded, LOAD_TIMEOUT_SECONDS);
        } catch (Exception e) {
            loaded.onError(ZjAdError.NO_AD, "plug-in not loaded: " + e);
        }
    }

    public void showAD() {
        final ZJRewardedAd shown = ad;
        if (shown == null || activity == null || activity.isFinishing()) {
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
        ad = null;
        shown.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
            public void onRewardedAdShow() {
                if (listener != null) listener.onZjAdShow();
            }

            public void onRewardedAdClick() {
                if (listener != null) listener.onZjAdClick();
            }

            public void onRewardedAdClose() {
                if (listener != null) listener.onZjAdClose();
            }

            public void onRewardVerify(String extra) {
                if (listener == null) return;
                listener.onZjAdVideoComplete();
                listener.onZjAdReward(posId);
                listener.onZjAdTradeId(posId + "-" + System.currentTimeMillis(), userId, true);
            }

            public void onRewardedAdShowError(int errorCode, String errorMsg) {
                if (listener != null) listener.onZjAdShowError(new ZjAdError(errorCode, errorMsg));
            }
        });
        standin.ads.PlaceholderAd.showing(activity);
        shown.show(activity);
    }
}
