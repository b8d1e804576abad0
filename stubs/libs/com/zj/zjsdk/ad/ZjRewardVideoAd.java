// Stand-in for the ZJ ad SDK's ZjRewardVideoAd. No ad network here: loadAd reports "no ad" through
// onZjAdError (on the main thread), and showAD without a loaded ad reports onZjAdShowError.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final ZjRewardVideoAdListener listener;
    private String userId;
    private String rewardName;
    private int rewardAmount;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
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
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(ZjAdError.NO_AD, "no ad"));
                }
            }
        });
    }

    public void showAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onZjAdShowError(new ZjAdError(ZjAdError.NO_AD, "ad not loaded"));
                }
            }
        });
    }
}
