/*
 * Serializable pair of strings for a video configuration; values are stored exactly as given, with
 * no parsing or checks.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * 视频通话的像素频率配置
 */
public class VideoConfigData implements Serializable {

    public static final String TAG = "VideoConfigData";

    private static final long serialVersionUID = 1494408498254002934L;

    /**
     * 分辨率
     */
    private String frame_rate;

    /**
     * 帧率
     */
    private String bit_rate;

    public VideoConfigData(String frame_rate, String bit_rate) {
        this.frame_rate = frame_rate;
        this.bit_rate = bit_rate;
    }

    /**
     * Returns the first constructor argument, the same field that setDimensions writes.
     */
    public String getDeimensions() {
        return this.frame_rate;
    }

    public void setDimensions(String dimensions) {
        this.frame_rate = dimensions;
    }

    /**
     * Returns the second constructor argument, the same field that setFrameRate writes.
     */
    public String getFrameRate() {
        return this.bit_rate;
    }

    public void setFrameRate(String frame_rate) {
        this.bit_rate = frame_rate;
    }
}
