package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.constant.AppConstants;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

/**
 * Features the server switches on for this installation.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether read/unread marks are shown on messages: the server's "message_read" setting,
     * stored at sign-in, is "1".
     */
    public static boolean isEnabled() {
        return "1".equals(PreferenceHelper.getInstance().getString(AppConstants.SharedPrefKeys.COMMON_KEY_MESSAGE_READ));
    }
}
