package com.zj.zjdsp.internal.registry;

import com.zj.zjdsp.internal.exception.WebResourceError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loggers attached to the DSP SDK. */
public final class LoggerRegistry {
    public static final List<WebResourceError> LOGGERS = new CopyOnWriteArrayList<>();

    private LoggerRegistry() {
    }

    public static void register(WebResourceError logger) {
        LOGGERS.add(logger);
    }
}
