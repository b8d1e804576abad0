/*
 * Groups string constants in nested interfaces: two keys and the "1"/"0" flag values that
 * LivePushController compares against a beauty mode.
 */
package com.obdario.qiniu;

public final class ChatConstants {
    public interface LiveWarningConfig{
        public static final String LIVE_WARNING_WINDOW_KEY = "key_live_warning_window";
    }

    public interface VipConfig{
        public static final String VIP_KEY = "vip";
    }

    public interface FlagValues {

        public static final String ENABLED = "1";
        public static final String DISABLED = "0";
    }
}
