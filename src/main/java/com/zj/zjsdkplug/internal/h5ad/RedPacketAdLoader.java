package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdkplug.internal.ads.RedAd;
import com.zj.zjsdkplug.internal.callback.EventCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Loads a red-packet ad, shows it once it loads, and turns its callbacks into named events. The
 * same computeReward logic is used when the SDK asks for a reward amount and when a success is
 * reported, so both agree.
 */
public class RedPacketAdLoader {

    public final WeakReference<Activity> activityRef;
    public final EventCallback listener;
    public final String adId;

    public final String slotId;
    public RedAd rewardAd;
    public final String rewardRatios;
    public final String extraId;

    /**
     * Parsed once in the constructor. It stays 0 when rewardsAmount is null or not a number, which
     * makes computeReward fall back to the ";" list.
     */
    public float multiplier;

    public RedPacketAdLoader(WeakReference<Activity> activity, String adId, String extendParam, String s2cId, String rewardsAmount, EventCallback listener) {
        this.activityRef = activity;
        this.adId = adId;
        this.slotId = s2cId;
        this.extraId = extendParam;
        this.rewardRatios = rewardsAmount;
        this.listener = listener;

        try {
            multiplier = Float.parseFloat(rewardsAmount);
        } catch (NumberFormatException | NullPointerException ignored) {
            multiplier = 0;
        }
    }

    public void loadAd2() {
        // The listener reaches the ad only through this field, which holds the instance once the
        // RedAd constructor returns.
        rewardAd = new RedAd(activityRef.get(), adId, new ZjRedAdListener() {

            @Override
            public void onZjAdLoad() {
                Logger.log("H5Page", "onZjAdLoad: " + adId);
                listener.onEvent("onZjAdLoad", "");
                // Shown straight after load, with no caching step.
                rewardAd.showAd();
            }

            @Override
            public void onZjVoiceComplete() {

            }

            @Override
            public void onZjAdSuccess(int ecpm, int step, boolean isGeneratePacket) {
                // The payload is JSON text built by concatenation. For example, reward 1.5, step 2
                // and true give {"reward":1.5,"step:":2,"isMultipleReward":true}, with the key
                // spelled exactly as written here.
                listener.onEvent("onZjAdReward", "{\"reward\":" + computeReward(ecpm, step, isGeneratePacket)
                        + ",\"step:\":" + step + ",\"isMultipleReward\":" + isGeneratePacket + "}");
            }

            @Override
            public float onGetRewardInfo(int ecpm, int step, boolean isGeneratePacket) {
                return computeReward(ecpm, step, isGeneratePacket);
            }

            @Override
            public void onZjAdClose() {
                listener.onEvent("onZjAdClosed", "");
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                Logger.log("H5Page", "onZjAdError: " + zjAdError.getErrorCode() + " | " + zjAdError.getErrorMsg());
                listener.onEvent("onZjAdError", zjAdError.getErrorMsg());
            }

            @Override
            public void onZjAdShow() {
                listener.onEvent("onZjAdShow", "");
            }
        });
        // Loading starts only after rewardAd has been assigned, passing the extra id and the s2c
        // id.
        rewardAd.loadAd(extraId, slotId);
    }

    /**
     * A positive multiplier scales the ecpm; otherwise the reward is taken from the
     * ";"-separated list, by step, or the last entry for later steps without a multiple reward.
     */
    public final float computeReward(int ecpm, int step, boolean isGeneratePacket) {
        // Example: a multiplier of 0.5 with an ecpm of 200 returns 100.
        if (multiplier > 0) {
            return ecpm * multiplier;
        } else if (StringUtils.isNotEmpty(rewardRatios)) {
            try {
                String[] steps = rewardRatios.split(";");
                // With ratios "1;2;5": step 2 with a packet gives 2. Step 3 without a packet takes
                // the last entry, 5. Step 5 with a packet is past the end and gives 0. Step 0
                // indexes -1, throws, and is caught, so it also gives 0.
                if (isGeneratePacket || step <= 1) {
                    if (steps.length > step - 1) {
                        return Float.parseFloat(steps[step - 1]);
                    }
                } else {
                    if (steps.length > 0) {
                        return Float.parseFloat(steps[steps.length - 1]);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Also reached when the list is empty or an entry fails to parse.
        return 0;
    }
}
