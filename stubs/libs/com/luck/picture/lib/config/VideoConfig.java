// Stand-in for PictureSelector 2.x fork (com.luck.picture.lib): limits for picking a video (seconds, bytes).
package com.luck.picture.lib.config;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    private int durationMin = 3;
    private int durationMax = 60;
    private long maxVideoSize;
    private String videoSizeHint;
    private String videoTimeHint;

    public VideoConfig() {
    }

    public VideoConfig(int durationMin, int durationMax) {
        this.durationMin = durationMin;
        this.durationMax = durationMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public long getMaxVideoSize() {
        return maxVideoSize;
    }

    public void setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
    }

    public String getVideoSizeHint() {
        return videoSizeHint;
    }

    public void setVideoSizeHint(String videoSizeHint) {
        this.videoSizeHint = videoSizeHint;
    }

    public String getVideoTimeHint() {
        return videoTimeHint;
    }

    public void setVideoTimeHint(String videoTimeHint) {
        this.videoTimeHint = videoTimeHint;
    }
}
