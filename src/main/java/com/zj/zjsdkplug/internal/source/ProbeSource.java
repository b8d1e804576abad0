package com.zj.zjsdkplug.internal.source;

import com.zj.zjsdkplug.internal.config.AdConfig;

/** A loaded ad source whose ranking values (priority, weight) can be probed. */
public class ProbeSource {
    public final AdConfig config;
    public int priority;
    public int weight;

    public ProbeSource(AdConfig config) {
        this.config = config;
        this.priority = config.priority;
        this.weight = (int) config.weight;
    }
}
