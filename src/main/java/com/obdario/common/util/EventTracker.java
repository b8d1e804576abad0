package com.obdario.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Reports a numbered user action (the recharge dialog's shows and taps) to the analytics. */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(Context context, int eventCode) {
        if (context != null) {
            MobclickAgent.onEvent(context, "event_" + eventCode);
        }
    }
}
