package com.obdario.share;

/**
 * Told how adding a watermark to a video went: onResult(true) when the watermarked video was written
 * to {@link #getOutputPath()}, onResult(false) or onError when it was not. The worker sets the output
 * path before it starts; subclasses override what they need.
 */
public class VideoWatermarkCallback {

    private String outputPath;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void onResult(boolean result) {
    }

    public void onError(String error) {
    }
}
