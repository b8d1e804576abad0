package com.zj.zjsdkplug.internal.video;

import android.util.Pair;

import java.io.File;

/**
 * Checks the plug-in's video cache folder for a kind of video ad (0 rewarded, 1 full screen):
 * (true, its path) when it exists or could be made.
 */
public final class AdFileVerifier {
    private AdFileVerifier() {
    }

    public static Pair<Boolean, String> verify(int type) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "zj_video/" + type);
        boolean ok = dir.isDirectory() || dir.mkdirs();
        return new Pair<>(ok, dir.getAbsolutePath());
    }
}
