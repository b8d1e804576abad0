package com.zj.zjdsp.internal.download;

import java.io.File;

/** A file download (an ad's video or image): where from, where to, and how it buffers. */
public class DownloadTask {
    public final String url;
    public final File file;
    public volatile boolean cancelled;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public int getReadBufferSize() {
        return 8192;
    }

    /** How many read bytes are written out at once. */
    public int getFlushBufferSize() {
        return 64 * 1024;
    }
}
