// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), not served on Maven Central. It does not decode the
// SVGA animation format: a movie shows its placeholder (dynamic image, if any) and its callbacks run in order.
package com.opensource.svgaplayer;

/** A loaded movie: its source bytes, frame rate and frame count. */
public class SVGAVideoEntity {
    /** Frame rate and length the stand-in plays a movie with (the format itself is not decoded). */
    public static final int DEFAULT_FPS = 20;
    public static final int DEFAULT_FRAMES = 20;

    private final byte[] data;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(byte[] data) {
        this(data, DEFAULT_FPS, DEFAULT_FRAMES);
    }

    public SVGAVideoEntity(byte[] data, int fps, int frames) {
        this.data = data;
        this.fps = fps;
        this.frames = frames;
    }

    public byte[] getData() {
        return data;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
