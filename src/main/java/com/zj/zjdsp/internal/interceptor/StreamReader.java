/*
 * Moves one chunk of an input stream into a request's output on each read call. It checks for
 * cancellation, lets the strategy inspect the task, fills its buffer, writes the bytes at its
 * stream index and counts them on the chain. A caller keeps calling read until it returns -1.
 */
package com.zj.zjdsp.internal.interceptor;

import androidx.annotation.NonNull;

import com.zj.zjdsp.internal.chain.DownloadChain;
import com.zj.zjdsp.internal.dispatch.NamedTab;
import com.zj.zjdsp.internal.download.DownloadCore;
import com.zj.zjdsp.internal.download.DownloadTask;
import com.zj.zjdsp.internal.exception.WebResourceError;
import com.zj.zjdsp.internal.chain.WebRequest;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader implements Interceptor.ReadInterceptor {
    public final byte[] buffer;
    public final DownloadTask request;
    public final NamedTab policy;
    public final WebRequest sink;
    public final InputStream source;
    public final int streamIndex;

    public StreamReader(int streamIndex, @NonNull InputStream inputStream, @NonNull WebRequest webRequest, DownloadTask task) {
        this.streamIndex = streamIndex;
        this.source = inputStream;
        // Buffer size is fixed at construction from the task, and each read fills at most this
        // many bytes.
        this.buffer = new byte[task.getReadBufferSize()];
        this.sink = webRequest;
        this.request = task;
        // The flush policy is fetched from the shared core once, at construction, rather than on
        // every read.
        this.policy = DownloadCore.instance().getPolicy();
    }

    @Override // com.zj.zjdsp.internal.interceptor.Interceptor.ReadInterceptor
    public long read(DownloadChain chain) throws IOException {
        if (chain.getRequest().isCancelled()) {
            throw WebResourceError.CANCELLED;
        }
        DownloadCore.instance().getStrategy().inspect(chain.getTask());
        int read = this.source.read(this.buffer);
        long length = read;
        // End of stream is returned as -1 without writing or counting anything.
        if (length == -1) {
            return length;
        }
        // Only the bytes just read are written: a 4096-byte buffer that receives 1000 bytes writes
        // and counts 1000.
        this.sink.write(this.streamIndex, this.buffer, read);
        chain.increaseReadBytes(length);
        // The policy decides per chunk whether the bytes counted so far are flushed to the chain
        // now or left to build up.
        if (this.policy.shouldFlush(this.request)) {
            chain.flushReadBytes();
        }
        return length;
    }
}
