package com.zj.zjsdkplug.internal.init;

public class AdInitParams {
    public boolean muted;
}
