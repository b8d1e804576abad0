package com.zj.zjdsp.ad;

import android.app.Activity;

/** A full-screen video of a DSP slot (a rewarded video without the reward's server check). */
public class ZjDspFullVideoAd extends ZjDspRewardVideoAd {
    public ZjDspFullVideoAd(Activity activity, String slotId, ZjDspRewardVideoAdListener listener) {
        super(activity, slotId, listener, false);
    }

    /** Shows over the Activity the ad was loaded for. */
    public void showAd() {
        loader.showAd(null);
    }
}
