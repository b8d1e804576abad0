package com.obdario.common.util;

/** The tag FragmentPagerAdapter gives the page fragment of a pager (to find it again). */
public class FragmentTagBuilder {

    public static String makeFragmentTag(Integer viewId, long itemId) {
        return "android:switcher:" + viewId + ":" + itemId;
    }
}
