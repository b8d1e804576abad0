package com.obdario.common.flags;

import com.obdario.common.util.StringUtils;

/**
 * 各种开关标志位
 */
public class SwitchFlags {
    public static final String ON_VALUE = "1";
    public static final String OFF_VALUE = "0";

    /**
     * Only exactly "1" counts as on; null and every other value are off.
     */
    public static boolean isOn(String value) {
        if (value == null) {
            return false;
        }
        return ON_VALUE.equals(value);
    }

    /**
     * Null counts as off, otherwise only "0" does, so "2" is neither on nor off.
     */
    public static boolean isOff(String value) {
        if (value == null) {
            return true;
        }
        return OFF_VALUE.equals(value);
    }

    /**
     * Empty or unparsable input such as "12a" returns defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (StringUtils.isNotEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    /**
     * Whether a room's live_model is the normal model ("1"); any other model is a PK room.
     */
    public static boolean matchLiveModel(String liveModel) {
        return isOn(liveModel);
    }

    /** Whether effects may run for this live_model: only the normal model ("1"). */
    public static boolean checkLiveModel(String liveModel) {
        return isOn(liveModel);
    }
}
