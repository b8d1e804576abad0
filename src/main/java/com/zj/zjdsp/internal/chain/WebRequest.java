package com.zj.zjdsp.internal.chain;

import com.zj.zjdsp.internal.download.DownloadTask;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The state and output of one download: cancelled or failed, and the file its bytes go to. */
public class WebRequest {
    public final DownloadTask task;
    public IOException error;
    private OutputStream out;

    public WebRequest(DownloadTask task) {
        this.task = task;
    }

    public boolean isCancelled() {
        return task.cancelled;
    }

    public void recordError(IOException e) {
        this.error = e;
    }

    public synchronized void write(int streamIndex, byte[] buffer, int length) throws IOException {
        if (out == null) out = new BufferedOutputStream(new FileOutputStream(task.file));
        out.write(buffer, 0, length);
    }

    public synchronized void flush() throws IOException {
        if (out != null) out.flush();
    }

    public synchronized void close() throws IOException {
        if (out != null) out.close();
        out = null;
    }
}
