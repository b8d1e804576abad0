package com.zj.zjdsp.internal.dispatch;

import com.zj.zjdsp.internal.download.DownloadTask;

/** When a download writes its read bytes out: after a task's flush size (also a registered tracer). */
public class NamedTab {
    private long unflushed;

    public synchronized boolean shouldFlush(DownloadTask task) {
        return unflushed >= task.getFlushBufferSize();
    }

    public synchronized void onRead(long bytes) {
        unflushed += bytes;
    }

    public synchronized void onFlushed() {
        unflushed = 0;
    }
}
