package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.rensavio.android.sdk.utils.log.Logger;

/**
 * Ad events of a source (2 show, 3 exposure, 4 error, 5 click, 6 close). The plug-in's event server is not
 * reachable here, so each event is written to the plug-in's log.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void report(AdConfig config, int event) {
        report(config, event, 0, "");
    }

    public static void report(AdConfig config, int event, int code, String message) {
        Logger.debug("event", event + " " + (config != null ? config.codeId : "") + (code != 0 ? " " + code + " " + message : ""));
    }
}
