package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONException;

import com.zj.zjsdkplug.internal.callback.EventCallback;
import com.zj.zjsdkplug.internal.json.JsonHelper;

/**
 * Picks a loader by adType and passes it the stored slot, extra id, reward fields, timeout and
 * listener.
 */
public class AdLauncher {

    public WeakReference<Activity> activityRef;
    public String slotId;
    public String extraId;
    public int adType;
    public String rewardSlot;
    public String rewardRatios;
    public EventCallback listener;
    public int loadTimeout;

    /**
     * The reserved argument is accepted but never stored.
     */
    public final void init(WeakReference<Activity> activity, int adType, String adId, String extraId, String rewardSlot, int reserved,
                           String rewardRatios, int loadTimeout) {
        this.activityRef = activity;
        this.adType = adType;
        this.slotId = adId;
        this.extraId = extraId;
        this.rewardSlot = rewardSlot;
        this.rewardRatios = rewardRatios;
        this.loadTimeout = loadTimeout;
    }

    /**
     * @param activity WeakReference- activity 上下文
     * @param adTypeCode String- 广告类型
     * @param adId String- 广告位
     */
    public AdLauncher(WeakReference<Activity> activity, String adTypeCode, String adId) {
        // Goes through the string-type constructor, so adTypeCode is parsed there, with no extend
        // param or s2c id, reserved 999 and a load timeout of 1.
        this(activity, adTypeCode, adId, null, null, 999);
    }

    /**
     * @param activity WeakReference- activity 上下文
     * @param adId String- 广告位
     * @param extendParam String- 扩展参数
     * @param s2cId String- server to client- 用户id
     * @param reserved int- 未使用
     * @param rewardsAmount String- 奖励数量
     */
    public AdLauncher(WeakReference<Activity> activity, String adId, String extendParam, String s2cId, int reserved, String rewardsAmount) {
        // The load timeout defaults to 1.
        this(activity, adId, extendParam, s2cId, reserved, rewardsAmount, 1);

    }

    /**
     * @param activity WeakReference- activity 上下文
     * @param adId String- 广告位
     * @param extendParam String- 扩展参数
     * @param s2cId String- server to client- 用户id
     * @param reserved int- 未使用
     * @param rewardsAmount String- 奖励数量
     * @param loadTimeout int- 加载超时
     */
    public AdLauncher(WeakReference<Activity> activity, String adId, String extendParam, String s2cId, int reserved, String rewardsAmount, int loadTimeout) {
        // These constructors always set adType 1, so load() always takes the rewarded path.
        init(activity, 1, adId, extendParam, s2cId, reserved, rewardsAmount, loadTimeout);

    }

    public AdLauncher(WeakReference<Activity> activity, String adTypeCode, String adId, String extendParam, String s2cId, int reserved) {
        // Stays -1 when parsing throws, and load() then reports a type error.
        int adType = -1;
        try {
            adType = JsonHelper.parseAdType(adTypeCode);
        } catch (JSONException e) {
        }

        // Reward ratios are null on this path and the timeout is 1.
        init(activity, adType, adId, extendParam, s2cId, reserved, null, 1);
    }

    /**
     * Returns this for chaining. load() calls the listener on every path without a null check, so
     * set it before load().
     */
    public AdLauncher setListener(EventCallback listener) {
        this.listener = listener;
        return this;
    }

    public void load() {
        switch (adType) {
            case 1:
                new RewardedAdLoader(activityRef, slotId, extraId, rewardSlot, rewardRatios, loadTimeout, listener).loadAd();
                break;
            case 2:
            // Types 2 and 3 both load an interstitial.
            case 3:
                new InterstitialAdLoader(activityRef, slotId, extraId, listener).loadAd();
                break;
            case 9:
                new RedPacketAdLoader(activityRef, slotId, extraId, rewardSlot, rewardRatios, listener).loadAd2();
                break;
            case 12:
                new MiniAdLoader(activityRef, slotId, extraId, listener).loadAd();
                break;
            default:
                listener.onEvent("onZjAdError", "类型错误");
        }
    }

}
