package com.zj.zjsdkplug.internal.ads;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

/**
 * A red-packet ad: a rewarded video whose completion opens a red packet (step 1). Its events go to
 * the red-packet listener.
 */
public class RedAd implements ZjRewardVideoAdListener {
    public final Activity activity;
    public final String adId;
    public final ZjRedAdListener listener;
    public ZjRewardVideoAd video;
    public int step;

    public RedAd(Activity activity, String adId, ZjRedAdListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(String extra, String rewardSlot) {
        video = new ZjRewardVideoAd(activity, adId, this);
        video.loadAd();
    }

    public void showAd() {
        if (video != null) video.showAD();
    }

    @Override
    public void onZjAdLoaded(String id) {
        listener.onZjAdLoad();
    }

    @Override
    public void onZjAdVideoCached() {
    }

    @Override
    public void onZjAdShow() {
        listener.onZjAdShow();
    }

    @Override
    public void onZjAdShowError(ZjAdError error) {
        listener.onZjAdError(error);
    }

    @Override
    public void onZjAdClick() {
    }

    @Override
    public void onZjAdVideoComplete() {
        listener.onZjVoiceComplete();
    }

    @Override
    public void onZjAdClose() {
        listener.onZjAdClose();
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        listener.onZjAdError(error);
    }

    @Override
    public void onZjAdReward(String id) {
        step++;
        listener.onZjAdSuccess(0, step, true);
    }

    @Override
    public void onZjAdTradeId(String tradeId, String extra, boolean verified) {
    }
}
