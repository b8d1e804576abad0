package com.rensavio.obdario.commonlibrary.bean;

/**
 * A blank row of a list: its height in pixels and the colour resource that fills it
 * (0 for none).
 */
public class SpaceBean {

    private final int height;
    private final int colorRes;

    public SpaceBean(int height) {
        this(height, 0);
    }

    public SpaceBean(int height, int colorRes) {
        this.height = height;
        this.colorRes = colorRes;
    }

    public int getHeight() {
        return height;
    }

    public int getColorRes() {
        return colorRes;
    }
}
