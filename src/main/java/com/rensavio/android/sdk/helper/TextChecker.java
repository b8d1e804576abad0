package com.rensavio.android.sdk.helper;

import com.rensavio.android.sdk.utils.StringUtil;

/** Null-safe text helpers (see StringUtil). */
public final class TextChecker {
    private TextChecker() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    /** True for text with something other than blanks. */
    public static boolean isValid(CharSequence s) {
        return !StringUtil.isBlank(s);
    }
}
