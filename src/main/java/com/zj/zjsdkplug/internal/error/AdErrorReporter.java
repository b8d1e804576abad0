package com.zj.zjsdkplug.internal.error;

import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;

/** A failure while showing: the callback gets the code with the prefixed exception class name, and it is reported. */
public final class AdErrorReporter {
    private AdErrorReporter() {
    }

    public static void report(Throwable e, String prefix, AdCallback callback, AdConfig config, int code) {
        String message = prefix + e.getClass().getSimpleName();
        if (callback != null) callback.onError(config, code, message);
        AdEventReporter.report(config, 4, code, message);
    }
}
