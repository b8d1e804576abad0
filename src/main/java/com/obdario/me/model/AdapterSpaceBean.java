package com.obdario.me.model;

/**
 * A blank row of a list: its colour and height in pixels.
 */
public class AdapterSpaceBean {
    private final int color;
    private final int height;

    public AdapterSpaceBean(int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
