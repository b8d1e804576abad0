package com.zj.zjsdkplug.internal.config;

import com.zj.zjsdk.ZjSdk;

/** The plug-in's own settings: its version. */
public final class SdkConfig {
    public static final Companion Companion = new Companion();
    private static final SdkConfig INSTANCE = new SdkConfig();

    public String getVersion() {
        return ZjSdk.SDK_VERSION;
    }

    public static final class Companion {
        public SdkConfig getInstance() {
            return INSTANCE;
        }
    }
}
