/*
 * Contract for a frame processor: set up with a context and BeautyManager, process frames by
 * texture id, then release.
 */
package com.obdario.beauty.api;

import android.content.Context;

import com.obdario.live.beauty.BeautyManager;

public interface BeautyProcessor {
    void init(Context context, BeautyManager manager);

    int processFrame(int oldTexture, int width, int height);

    void release();

    /**
     * 开关美颜
     */
    void setEnabled(boolean enabled);
}
