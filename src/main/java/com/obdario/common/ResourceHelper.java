package com.obdario.common;

import com.obdario.common.util.ResourceUtil;

/** The app's resources without a Context at hand; see ResourceUtil. */
public class ResourceHelper {

    public static int getColor(int colorRes) {
        return ResourceUtil.getColor(colorRes);
    }
}
