/*
 * Preference key strings; POSITION_KEY equals DynamicKeys.POSITION, so both address the same
 * stored position values.
 */
package com.obdario.dynamic.shared;

public class DynamicPreferenceKeys {
    public final static String TIPS_DRAG_KEY = "dynamic_KEY_DYNAMIC_TIPS_DRAGE";

    public static final String POSITION_KEY = "dynamic_KEY_DYNAMIC_POSITION";

    public static final String FOLLOW_UNREAD_COUNT = "dynamic_KEY_FOLLOW_UNRNEAD_COUNT";
}
