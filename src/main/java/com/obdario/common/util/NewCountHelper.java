package com.obdario.common.util;

import com.obdario.control.init.AppPrefs;

/** Keeps the number of new items of the "me" page (visitors, fans, unread service messages...) for the signed-in user. */
public class NewCountHelper {

    private static final String KEY = "me_new_count";

    public static void setNewCount(int count) {
        AppPrefs.putInt(KEY, Math.max(count, 0));
    }
}
