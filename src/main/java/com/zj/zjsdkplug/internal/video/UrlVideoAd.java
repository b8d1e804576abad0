package com.zj.zjsdkplug.internal.video;

import android.app.Activity;
import android.content.Intent;

import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjsdkplug.internal.activity.RewardActivity;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.reward.AdParams;

/**
 * A video ad the slot's config names by URL (not from a network): shown on the reward screen
 * (RewardActivity), whose events go to the listener.
 */
public class UrlVideoAd {
    public final String posId;
    public final int type;
    public final String cacheDir;
    public final String url;
    public final String appId;
    public boolean volumeOn = true;
    public ZjDspRewardVideoAdListener listener;

    public UrlVideoAd(String posId, int type, String cacheDir, String url, String appId) {
        this.posId = posId;
        this.type = type;
        this.cacheDir = cacheDir;
        this.url = url;
        this.appId = appId;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void setMuted(boolean muted) {
        this.volumeOn = !muted;
    }

    public void setListener(ZjDspRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final ZjDspRewardVideoAdListener l = listener;
        AdCallback.current = new AdCallback<Object>() {
            @Override
            public void onShow() {
                if (l != null) l.onRewardVideoAdShow();
            }

            @Override
            public void onClick() {
                if (l != null) l.onRewardVideoAdClick();
            }

            @Override
            public void onVideoComplete() {
                if (l != null) l.onRewardVideoAdVideoComplete();
            }

            @Override
            public void onReward() {
                if (l != null) l.onRewardVideoAdReward(posId);
            }

            @Override
            public void onClose() {
                if (l != null) l.onRewardVideoAdClose();
            }

            @Override
            public void onError(int code, String message) {
                if (l != null) l.onRewardVideoAdShowError(new com.zj.zjdsp.ad.assist.ZjDspAdError(code, message));
            }
        };
        Intent intent = new Intent(activity, RewardActivity.class);
        AdParams.put(intent, url, "", !volumeOn);
        intent.putExtra("f", posId);
        activity.startActivity(intent);
    }
}
