package com.rensavio.android.sdk.text;

import com.rensavio.android.sdk.utils.StringUtil;

/** Null-safe text helpers (see StringUtil). */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }
}
