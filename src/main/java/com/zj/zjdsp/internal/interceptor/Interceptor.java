/*
 * Declares connecting and reading as two separate chain stages, so one class can implement either
 * or both.
 */
package com.zj.zjdsp.internal.interceptor;

import androidx.annotation.NonNull;

import com.zj.zjdsp.internal.chain.DownloadChain;

import java.io.IOException;

public interface Interceptor {

    public interface ConnectInterceptor {
        @NonNull
        com.zj.zjdsp.internal.network.connection.ConnectResult connect(DownloadChain chain) throws IOException;
    }

    public interface ReadInterceptor {
        /**
         * Returns the byte count of one step, or -1 at end of stream, as StreamReader does.
         */
        long read(DownloadChain chain) throws IOException;
    }
}
