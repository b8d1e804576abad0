// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): media duration formatting.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** Milliseconds as "mm:ss", seconds rounded: 61500 gives "01:02". */
    public static String timeParse(long duration) {
        long minute = duration / 60000;
        long second = Math.round((duration % 60000) / 1000f);
        if (second == 60) {
            minute++;
            second = 0;
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
