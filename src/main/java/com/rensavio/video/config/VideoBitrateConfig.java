package com.rensavio.video.config;

/**
 * Bitrate a video is compressed to: its pixels times 30 frames times the bits a pixel gets at the
 * quality level (1 low 0.07, 2 medium 0.1, 3 high 0.14). For example 720x1280 at level 3 gives
 * 3,870,720.
 */
public class VideoBitrateConfig {

    private static final int FRAME_RATE = 30;

    public static int getVideoBitrate(int level, int width, int height) {
        float bitsPerPixel;
        switch (level) {
            case 1:
                bitsPerPixel = 0.07f;
                break;
            case 2:
                bitsPerPixel = 0.1f;
                break;
            default:
                bitsPerPixel = 0.14f;
                break;
        }
        return (int) ((long) Math.max(0, width) * Math.max(0, height) * FRAME_RATE * bitsPerPixel);
    }
}
