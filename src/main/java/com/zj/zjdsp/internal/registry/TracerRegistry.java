package com.zj.zjdsp.internal.registry;

import com.zj.zjdsp.internal.dispatch.NamedTab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tracers attached to the DSP SDK. */
public final class TracerRegistry {
    public static final List<NamedTab> TRACERS = new CopyOnWriteArrayList<>();

    private TracerRegistry() {
    }

    public static void register(NamedTab tracer) {
        TRACERS.add(tracer);
    }
}
