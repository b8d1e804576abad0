package com.obdario.common.util;

/** The app's shared helpers under their other name; see {@link CommonUtil}. */
public class CommonUtils extends CommonUtil {

    /** Text compared for equality: trimmed, never null. */
    public static String normalizeText(String text) {
        return StringUtils.normalize(text);
    }

    /** A web pay page's URL with where it is shown added. */
    public static String webPayAppend(String url, String from) {
        return buildPayUrl(url, from);
    }
}
