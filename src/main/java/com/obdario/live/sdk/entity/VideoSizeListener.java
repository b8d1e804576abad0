package com.obdario.live.sdk.entity;

/**
 * Two callbacks: one for a change of video size and one for a reset of the preview size. Both pass
 * width first, then height.
 */
public interface VideoSizeListener {

    /**
     * 视频尺寸变更回调
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    void onVideoSizeChanged(int width, int height);


    /**
     * 预览视频尺寸重置回调
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    void onVideoSizeReset(int width, int height);

}
