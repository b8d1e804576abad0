// Stand-in for Sigmob (WindAd SDK) WindRewardVideoAd. No ad network here: loadAd answers
// onRewardAdLoadError (not filled) on the main thread; the ad is never ready.
package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private int bidEcpm;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdLoadError(new WindAdError(WindAdError.ERROR_AD_NOT_FILL, "no ad"), request.getPlacementId());
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Map<String, String> options) {
        if (listener != null) {
            listener.onRewardAdPlayError(new WindAdError(WindAdError.ERROR_AD_NOT_FILL, "ad not ready"), request.getPlacementId());
        }
    }

    public String getEcpm() {
        return "0";
    }

    public void setBidEcpm(int ecpm) {
        this.bidEcpm = ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
        listener = null;
    }
}
