package com.camerakit.type;

/**
 * A camera preview or picture size in pixels; sizes sort by area, smallest first.
 */
public class CameraSize implements Comparable<CameraSize> {
    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int area() {
        return width * height;
    }

    @Override
    public int compareTo(CameraSize other) {
        return Integer.compare(area(), other.area());
    }
}
