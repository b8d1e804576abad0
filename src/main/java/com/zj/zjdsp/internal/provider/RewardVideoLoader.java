/*
 * Loads a reward or full-screen video ad; the constructor flag only chooses which type name goes
 * to the base loader. requestAds sends the user and reward values gathered by setRewardOptions,
 * and dispatchResults marks the ad valid and reports it as cached, then as loaded. showAd copies
 * the playback settings onto the first ad's config and sets up a RewardVideoRenderer. The valid
 * flag tracks whether a loaded ad can still be shown: requestAds and showAd clear it, and only a
 * successful dispatch sets it.
 */
package com.zj.zjdsp.internal.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.callback.RewardVideoCallback;
import com.zj.zjdsp.internal.error.ErrorCode;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.render.RewardVideoRenderer;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频 Ad 加载器
 * <pre>
 * loaded -> {@link ZjDspRewardVideoAdListener#onRewardVideoAdLoaded(ZjDspRewardVideoAd)}
 * cached -> {@link ZjDspRewardVideoAdListener#onRewardVideoAdVideoCached()}
 * error  -> {@link ZjDspRewardVideoAdListener#onRewardVideoAdError(ZjDspAdError)}
 * </pre>
 */
public class RewardVideoLoader extends BaseFullScreenLoader implements RewardVideoCallback {

    /**
     * showAd calls this without a null check, so a null listener is tolerated only on the error
     * and dispatch paths.
     */
    public final ZjDspRewardVideoAdListener listener;

    public String userId = "";
    public String rewardName = "";
    public int rewardAmount = 0;
    public String extra = "";

    public boolean autoPlay = true;
    public boolean soundEnabled = true;
    public int countdown = 15;
    public boolean skippable = false;
    public boolean showEndCard = true;

    public boolean fullScreen = true;

    // 标示当前广告资源是否有效
    public boolean valid;

    public RewardVideoLoader(Activity activity, String slotId, ZjDspRewardVideoAdListener listener, boolean rewardVideo) {
        super(activity, slotId, rewardVideo ? "RewardVideo" : "FullVideo");
        this.listener = listener;
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAds() {
        // 重置广告有效标记
        valid = false;

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        try {
            // The reward name and extra are URL-encoded as UTF-8, for example a space becomes "+",
            // while user_id is sent unchanged.
            params.put("reward_name", URLEncoder.encode(rewardName, "utf-8"));
            params.put("extra", URLEncoder.encode(extra, "utf-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        // The amount is sent as a string, so 0 goes out as "0".
        params.put("reward_amount", String.valueOf(rewardAmount));

        request(params);
    }

    @Override
    public void showAd(Activity activity) {
        // A null activity keeps the reference that was already held.
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }

        if (adList == null || adList.isEmpty()) {
            listener.onRewardVideoAdError(ErrorCode.NO_AD_DATA);
            return;
        }

        // Only the first ad is shown; any others in the list are ignored.
        AdData ad = adList.get(0);

        /*
         * 设置激励视频配置项
         */
        ad.config.option = soundEnabled;
        ad.config.countdown = countdown;
        ad.config.skippable = skippable;
        ad.config.showEndCard = showEndCard;

        ad.config.flag = fullScreen;

        // The loader does not keep the renderer; it is only set up with the ad, the base
        // parameters and the current activity.
        RewardVideoRenderer renderer = new RewardVideoRenderer(ad, activityRef, listener, autoPlay);
        renderer.setExtras(getBaseParams());
        renderer.setActivity(getActivity());

        // 动作执行完毕之后广告视为无效
        valid = false;
    }

    @Override
    public void setRewardOptions(ZjDspRewardVideoAd.RewardOptions options) {
        // A null options object leaves every value as it was.
        if (options == null) {
            return;
        }
        if (!TextUtils.isEmpty(options.userId)) {
            userId = options.userId;
        }
        // Only a positive amount or a non-empty string overrides a value, so options cannot reset
        // a field back to 0 or empty.
        if (options.rewardAmount > 0) {
            rewardAmount = options.rewardAmount;
        }
        if (!TextUtils.isEmpty(options.rewardName)) {
            rewardName = options.rewardName;
        }
        if (!TextUtils.isEmpty(options.extra)) {
            extra = options.extra;
        }
    }

    @Override
    public void notifyError(ZjDspAdError error) {
        if (listener != null) {
            listener.onRewardVideoAdError(error);
        }
    }

    @Override
    public void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    @Override
    public void setCountdown(int defSeconds) {
        this.countdown = defSeconds;
    }

    @Override
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public void dispatchResults() {
        if (adList == null || adList.isEmpty()) {
            if (listener != null) {
                listener.onRewardVideoAdError(ErrorCode.NO_DATA);
            }
            return;
        }

        if (listener != null) {
            // valid is set only when a listener exists, and the cached callback always comes
            // before the loaded callback.
            valid = true;
            listener.onRewardVideoAdVideoCached();
            listener.onRewardVideoAdLoaded(ad);
        }
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        this.soundEnabled = enable;
    }

    @Override
    public void setShowEndCard(boolean showEndCard) {
        this.showEndCard = showEndCard;
    }

    @Override
    public void setAutoPlay(boolean auto) {
        this.autoPlay = auto;
    }

    @Override
    public boolean isValid() {
        return valid;
    }
}
