// Stand-in for Sigmob (WindAd SDK) WindInterstitialAd. No ad network here: loadAd answers
// onInterstitialAdLoadError (not filled) on the main thread; the ad is never ready.
package com.sigmob.windad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private int bidEcpm;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_AD_NOT_FILL, "no ad"), request.getPlacementId());
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Map<String, String> options) {
        if (listener != null) {
            listener.onInterstitialAdPlayError(new WindAdError(WindAdError.ERROR_AD_NOT_FILL, "ad not ready"), request.getPlacementId());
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
