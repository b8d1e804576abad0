package com.rensavio.android.sdk.util;

import com.rensavio.android.sdk.utils.StringUtil;

/** Null-safe text helpers (see StringUtil). */
public final class Judge {
    private Judge() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static String nullToEmpty(Object s) {
        return StringUtil.nullToEmpty(s);
    }
}
