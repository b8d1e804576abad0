// Stand-in for Sigmob (WindAd SDK) WindRewardVideoAd. No ad network here: loadAd loads a plain
// placeholder (standin.ads.PlaceholderAd), which show puts over the resumed Activity: play start,
// clicked when tapped, and when closed play end, rewarded, closed.
package com.sigmob.windad.rewardVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.ads.PlaceholderAd;

public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private int bidEcpm;
    private boolean ready;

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
                    ready = true;
                    listener.onRewardAdLoadSuccess(request.getPlacementId());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Map<String, String> options) {
        final String id = request.getPlacementId();
        Activity activity = PlaceholderAd.currentActivity();
        if (!ready || activity == null) {
            if (listener != null) {
                listener.onRewardAdPlayError(new WindAdError(WindAdError.ERROR_AD_NOT_FILL, "ad not ready"), id);
            }
            return;
        }
        ready = false;
        PlaceholderAd.show(activity, new PlaceholderAd.Events() {
            public void onShow() {
                if (listener != null) listener.onRewardAdPlayStart(id);
            }

            public void onClick() {
                if (listener != null) listener.onRewardAdClicked(id);
            }

            public void onClose() {
                if (listener == null) return;
                listener.onRewardAdPlayEnd(id);
                listener.onRewardAdRewarded(new com.sigmob.windad.rewardVideo.WindRewardInfo(true), id);
                listener.onRewardAdClosed(id);
            }
        });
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
