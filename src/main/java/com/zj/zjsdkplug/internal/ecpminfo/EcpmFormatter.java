package com.zj.zjsdkplug.internal.ecpminfo;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/** The eCPM of a shown GroMore ad in whole units (the network gives it as a decimal string); 0 if unreadable. */
public final class EcpmFormatter {
    private EcpmFormatter() {
    }

    public static int format(GMAdEcpmInfo info) {
        try {
            return (int) Double.parseDouble(info.getPreEcpm());
        } catch (Throwable e) {
            return 0;
        }
    }
}
