// Stand-in for Tencent X5's SslErrorHandler (decides how an SSL error of a page load goes on).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
