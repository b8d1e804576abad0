package com.zj.zjsdkplug.internal.reward;

import android.content.Intent;

/** What the reward screen plays: the video, where a click goes, its length, and after how long it may be skipped / rewards. */
public class AdParams {
    public String videoUrl;
    public String clickUrl;
    public boolean muted;
    public int durationMs = 15000;
    public int rewardMs = 5000;
    public int skipMs = 5000;

    public static void put(Intent intent, String videoUrl, String clickUrl, boolean muted) {
        intent.putExtra("a", videoUrl);
        intent.putExtra("b", clickUrl);
        intent.putExtra("c", muted);
    }

    /** The screen's parameters, or null when the intent names no video. */
    public static AdParams fromIntent(Intent intent) {
        String url = intent != null ? intent.getStringExtra("a") : null;
        if (url == null || url.isEmpty()) {
            return null;
        }
        AdParams p = new AdParams();
        p.videoUrl = url;
        p.clickUrl = intent.getStringExtra("b");
        p.muted = intent.getBooleanExtra("c", false);
        p.durationMs = intent.getIntExtra("d", p.durationMs);
        p.rewardMs = Math.min(p.rewardMs, p.durationMs);
        return p;
    }
}
