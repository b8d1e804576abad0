package com.rensavio.video.videocompress;

/** Video compression: its listener, as the screens that compress name it. */
public class VideoCompressor {

    public interface CompressListener extends com.rensavio.video.videocompress.builder.CompressListener {
    }
}
