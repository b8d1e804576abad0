package com.rensavio.video.videocompress.builder;

/** Hears a video compression: start, progress (0 to 100), and how it ended. */
public interface CompressListener {
    void onStart();

    void onSuccess();

    void onFail();

    void onProgress(float percent);
}
