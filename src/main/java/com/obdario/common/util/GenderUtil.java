package com.obdario.common.util;

import com.obdario.R;

/**
 * Gender-dependent pictures of user rows.
 */
public final class GenderUtil {

    private GenderUtil() {
    }

    /**
     * The real-name badge shown next to a verified user of the given gender ("1" male, "2" female).
     * The app has one badge picture for both genders, so every gender gets it.
     */
    public static int getRealNameIcon(String gender) {
        return R.drawable.icon_real_name;
    }
}
