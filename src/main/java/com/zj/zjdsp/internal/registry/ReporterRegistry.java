package com.zj.zjdsp.internal.registry;

import com.zj.zjdsp.internal.chain.WebRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The reporters attached to the DSP SDK. */
public final class ReporterRegistry {
    public static final List<WebRequest> REPORTERS = new CopyOnWriteArrayList<>();

    private ReporterRegistry() {
    }

    public static void register(WebRequest reporter) {
        REPORTERS.add(reporter);
    }
}
