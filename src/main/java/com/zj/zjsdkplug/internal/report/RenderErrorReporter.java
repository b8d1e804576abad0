package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;

/** A failure while rendering an express ad, reported like a show failure. */
public final class RenderErrorReporter {
    private RenderErrorReporter() {
    }

    public static void report(Throwable e, AdCallback callback, AdConfig config, int code) {
        com.zj.zjsdkplug.internal.error.AdErrorReporter.report(e, "", callback, config, code);
    }
}
