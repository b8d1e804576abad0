package com.zj.zjdsp.internal.render;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;
import com.zj.zjsdkplug.internal.reward.AdParams;
import com.zj.zjsdkplug.internal.widget.RewardAdView;

import java.lang.ref.WeakReference;

/**
 * Plays a rewarded / full-screen video over the Activity (the plug-in's reward player): rewarded
 * once the countdown is reached, closable then (or from the start if skippable).
 */
public class RewardVideoRenderer extends AdRenderer implements RewardAdView.InteractionListener {
    public final ZjDspRewardVideoAdListener listener;
    public final boolean autoPlay;
    private RewardAdView player;
    private ViewGroup root;
    private boolean rewarded;

    public RewardVideoRenderer(AdData ad, WeakReference<Activity> activityRef, ZjDspRewardVideoAdListener listener, boolean autoPlay) {
        super(ad, activityRef);
        this.listener = listener;
        this.autoPlay = autoPlay;
    }

    /** Shows the video over this Activity. */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        Activity a = activityRef != null ? activityRef.get() : null;
        if (a == null || a.isFinishing()) {
            if (listener != null) listener.onRewardVideoAdShowError(new ZjDspAdError(40007, "Activity is gone"));
            return;
        }
        AdParams params = new AdParams();
        params.videoUrl = ad.video;
        params.clickUrl = ad.action.url;
        params.muted = !ad.config.option;
        params.durationMs = Math.max(1, ad.config.countdown) * 1000;
        params.rewardMs = params.durationMs;
        params.skipMs = ad.config.skippable ? 0 : params.durationMs;
        player = new RewardAdView(a, false, params, true);
        player.setInteractionListener(this);
        view = player;
        root = a.findViewById(android.R.id.content);
        root.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (ad.config.skippable) player.showCloseButton();
        if (autoPlay) player.startPlay();
    }

    @Override
    public void onAdShow() {
        EventReporter.track(ad, "onVisible");
        if (listener != null) listener.onRewardVideoAdShow();
    }

    @Override
    public void onProgress(int playMs) {
        if (!rewarded && playMs >= player.getRewardDuration()) {
            rewarded = true;
            EventReporter.track(ad, "onReward"); // the ad server calls the publisher's reward callback
            if (listener != null) listener.onRewardVideoAdReward(ad.id);
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onAdComplete() {
        if (listener != null) listener.onRewardVideoAdVideoComplete();
    }

    @Override
    public void onAdClick() {
        click();
    }

    @Override
    protected void onClicked() {
        if (listener != null) listener.onRewardVideoAdClick();
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (listener != null) listener.onRewardVideoAdShowError(new ZjDspAdError(code, message));
    }

    @Override
    public void onClose() {
        if (root != null) root.removeView(player);
        if (listener != null) listener.onRewardVideoAdClose();
    }
}
