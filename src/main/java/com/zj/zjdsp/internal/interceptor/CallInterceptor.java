/*
 * Forms a step in a download chain's connect and read stages: it calls the chain's own process
 * methods and, on failure, records the error on the request before rethrowing.
 */
package com.zj.zjdsp.internal.interceptor;

import androidx.annotation.NonNull;

import com.zj.zjdsp.internal.chain.DownloadChain;
import com.zj.zjdsp.internal.chain.WebRequest;
import com.zj.zjdsp.internal.exception.RetryException;
import com.zj.zjdsp.internal.exception.WebResourceError;

import java.io.IOException;

public class CallInterceptor implements Interceptor.ConnectInterceptor, Interceptor.ReadInterceptor {
    @Override // com.zj.zjdsp.internal.interceptor.Interceptor.ReadInterceptor
    public long read(DownloadChain chain) throws IOException {
        // Read failures are recorded here and rethrown unchanged, so callers still see the
        // original exception.
        try {
            return chain.processRead();
        } catch (IOException e) {
            chain.getRequest().recordError(e);
            throw e;
        }
    }

    @Override // com.zj.zjdsp.internal.interceptor.Interceptor.ConnectInterceptor
    @NonNull
    public com.zj.zjdsp.internal.network.connection.ConnectResult connect(DownloadChain chain) throws IOException {
        WebRequest webRequest = chain.getRequest();
        // Reconnects after a RetryException; any other error is recorded and rethrown
        while (true) {
            try {
                // Checked before every attempt, so a cancel that arrives between retries stops the
                // loop before another connection is tried.
                if (webRequest.isCancelled()) {
                    throw WebResourceError.CANCELLED;
                }
                return chain.processConnect();
            } catch (IOException e) {
                if (e instanceof RetryException) {
                    // Resets chain state so the next attempt starts fresh; the loop then repeats
                    // until processConnect returns or a different error is thrown.
                    chain.resetForRetry();
                } else {
                    chain.getRequest().recordError(e);
                    // The failure handler runs with the chain's info after the error is recorded
                    // and before it is rethrown.
                    chain.getFailureHandler().handle(chain.getInfo());
                    throw e;
                }
            }
        }
    }
}
