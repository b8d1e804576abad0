// Stand-in for Sigmob (WindAd SDK) WindInterstitialAdRequest.
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private boolean enableKeepOn;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setEnableKeepOn(boolean enable) {
        this.enableKeepOn = enable;
    }
}
