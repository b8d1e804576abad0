package com.rensavio.android.sdk.text;

import com.rensavio.android.sdk.utils.StringUtil;

/** Null-safe text helpers (see StringUtil). */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static String nullToEmpty(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String toSafeText(Object s) {
        return StringUtil.nullToEmpty(s);
    }
}
