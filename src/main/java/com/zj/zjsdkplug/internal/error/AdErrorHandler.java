package com.zj.zjsdkplug.internal.error;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdEventReporter;

/** A failure while loading: the listener gets the code with the prefixed exception class name, and it is reported. */
public final class AdErrorHandler {
    private AdErrorHandler() {
    }

    public static void handle(Throwable e, String prefix, AdLoadListener listener, AdConfig config, int code) {
        String message = prefix + e.getClass().getSimpleName();
        if (listener != null) listener.onAdLoadError(config, code, message);
        AdEventReporter.report(config, 4, code, message);
    }

    public static void handleLoadError(Throwable e, String prefix, AdLoadListener listener, AdConfig config, int code) {
        handle(e, prefix, listener, config, code);
    }
}
