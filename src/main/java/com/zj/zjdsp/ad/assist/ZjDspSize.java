package com.zj.zjdsp.ad.assist;

/** The size (px) an ad's image should fit. */
public class ZjDspSize {
    private final int width;
    private final int height;

    public ZjDspSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
