package com.zj.zjdsp.internal.chain;

import com.zj.zjdsp.internal.download.DownloadCore;
import com.zj.zjdsp.internal.download.DownloadTask;
import com.zj.zjdsp.internal.exception.RetryException;
import com.zj.zjdsp.internal.interceptor.Interceptor;
import com.zj.zjdsp.internal.network.connection.ConnectResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One download run through its interceptors: connect interceptors in order, then the connection
 * itself; read interceptors in order, the last one reading the body. Retries at most 3 times.
 */
public class DownloadChain {
    public interface FailureHandler {
        void handle(String info);
    }

    private final DownloadTask task;
    private final WebRequest request;
    private final List<Interceptor.ConnectInterceptor> connectInterceptors;
    private final List<Interceptor.ReadInterceptor> readInterceptors;
    private int connectIndex;
    private int readIndex;
    private int retries;
    private long readBytes;
    private FailureHandler failureHandler = new FailureHandler() {
        @Override
        public void handle(String info) {
            com.rensavio.android.sdk.utils.log.Logger.warn("download", info);
        }
    };

    public DownloadChain(DownloadTask task, WebRequest request, List<Interceptor.ConnectInterceptor> connect, List<Interceptor.ReadInterceptor> read) {
        this.task = task;
        this.request = request;
        this.connectInterceptors = connect;
        this.readInterceptors = read;
    }

    public DownloadTask getTask() {
        return task;
    }

    public WebRequest getRequest() {
        return request;
    }

    public FailureHandler getFailureHandler() {
        return failureHandler;
    }

    public String getInfo() {
        return task.url + " read " + readBytes + (request.error != null ? " error " + request.error : "");
    }

    public ConnectResult processConnect() throws IOException {
        if (connectIndex < connectInterceptors.size()) {
            return connectInterceptors.get(connectIndex++).connect(this);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(task.url).openConnection();
        ConnectResult result = new ConnectResult(c);
        if (result.responseCode >= 300) c.disconnect();
        if (result.responseCode >= 300 && result.responseCode < 400) {
            throw new RetryException("redirect " + result.responseCode);
        }
        if (result.responseCode >= 400) {
            throw new IOException("http " + result.responseCode);
        }
        return result;
    }

    public long processRead() throws IOException {
        if (readIndex >= readInterceptors.size()) return -1;
        return readInterceptors.get(readIndex++).read(this);
    }

    public void resetForRetry() throws IOException {
        if (++retries > 3) throw new IOException("too many retries");
        connectIndex = 0;
        readIndex = 0;
    }

    public void increaseReadBytes(long bytes) {
        readBytes += bytes;
        DownloadCore.instance().getPolicy().onRead(bytes);
    }

    public void flushReadBytes() throws IOException {
        request.flush();
        DownloadCore.instance().getPolicy().onFlushed();
    }
}
