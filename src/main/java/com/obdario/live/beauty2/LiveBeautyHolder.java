/*
 * Holds one process-wide LivePushController in a static field, so code without a reference can
 * reach the one set last.
 */
package com.obdario.live.beauty2;

/**
 * 直播美颜 Holder
 */
public class LiveBeautyHolder {

    private static LivePushController instance;

    public static LivePushController getInstance() {
        return instance;
    }

    public static void setInstance(LivePushController instance) {
        LiveBeautyHolder.instance = instance;
    }
}
