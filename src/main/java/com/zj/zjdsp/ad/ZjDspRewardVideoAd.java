package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.internal.provider.RewardVideoLoader;

/** A rewarded video of a DSP slot: load, then show over an Activity. */
public class ZjDspRewardVideoAd {
    /** The reward the server credits when the video was watched. */
    public static class RewardOptions {
        public String userId;
        public String rewardName;
        public int rewardAmount;
        public String extra;
    }

    protected final RewardVideoLoader loader;
    protected int bidEcpm;
    protected int secondPrice;
    public boolean shakeable = true;
    public int shakeForce;
    public boolean fallingDisabled;
    public boolean slideEnabled;
    public boolean downloadConfirm;

    public ZjDspRewardVideoAd(Activity activity, String slotId, ZjDspRewardVideoAdListener listener) {
        this(activity, slotId, listener, true);
    }

    protected ZjDspRewardVideoAd(Activity activity, String slotId, ZjDspRewardVideoAdListener listener, boolean rewardVideo) {
        loader = new RewardVideoLoader(activity, slotId, listener, rewardVideo);
    }

    public void setAppId(String appId) {
        loader.appId = appId;
    }

    public void setRewardOptions(RewardOptions options) {
        loader.setRewardOptions(options);
    }

    public void setVolumeOn(boolean on) {
        loader.setSoundEnabled(on);
    }

    public void isShakeable(boolean shakeable) {
        this.shakeable = shakeable;
    }

    public void setShakeRequireForce(int force) {
        this.shakeForce = force;
    }

    public void isDisableFallingView(boolean disabled) {
        this.fallingDisabled = disabled;
    }

    public void isEnableSlideView(boolean enabled) {
        this.slideEnabled = enabled;
    }

    public void isDownloadConfirm(boolean confirm) {
        this.downloadConfirm = confirm;
        loader.downloadConfirm = confirm;
    }

    public void loadAd() {
        loader.requestAds();
    }

    public boolean isValid() {
        return loader.isValid();
    }

    public void showAD(Activity activity) {
        loader.showAd(activity);
    }

    public int getEcpm() {
        return loader.adList != null && !loader.adList.isEmpty() ? loader.adList.get(0).ecpm : 0;
    }

    /** The auction was won: the second price and the winning price. */
    public void setBidEcpm(int secondPrice, int winEcpm) {
        this.secondPrice = secondPrice;
        this.bidEcpm = winEcpm;
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason) {
        loader.lossReason = reason;
    }
}
