package com.obdario.common.util;

import com.obdario.view.activity.MainTabActivity;

/** The red dots of the main tabs. */
public class RedPointUtil {

    /** The dot of the "me" tab shows while count is above 0. */
    public static void setMeRedPoint(int count) {
        MainTabActivity tabs = MainTabActivity.instance;
        if (tabs != null) {
            tabs.setMoreRedDotVisible(count > 0);
        }
    }
}
