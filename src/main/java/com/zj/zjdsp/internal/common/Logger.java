/*
 * Gives static entry points that each hand an object to one of three registries, plus a callback
 * interface for receiving log output.
 */
package com.zj.zjdsp.internal.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjdsp.internal.dispatch.NamedTab;
import com.zj.zjdsp.internal.chain.WebRequest;
import com.zj.zjdsp.internal.exception.WebResourceError;

public class Logger {
    /**
     * Each attach method only forwards its argument to the matching registry's register call; what
     * registration keeps or replaces is decided there.
     */
    public static void attachLogger(@NonNull WebResourceError webResourceError) {
        com.zj.zjdsp.internal.registry.LoggerRegistry.register(webResourceError);
    }

    public static void attachReporter(@NonNull WebRequest webRequest) {
        com.zj.zjdsp.internal.registry.ReporterRegistry.register(webRequest);
    }

    public static void attachTracer(@NonNull NamedTab namedTab) {
        com.zj.zjdsp.internal.registry.TracerRegistry.register(namedTab);
    }

    /**
     * Callback with two paths: onLog carries a level and an optional throwable, while onMessage
     * carries a bare message.
     */
    public interface LogListener {
        void onLog(int level, String message, @Nullable Throwable throwable);

        void onMessage(String message);
    }
}
