package com.rensavio.android.data.util;

import java.util.Collection;

/** Null-safe emptiness check for collections. */
public final class DataListUtil {
    private DataListUtil() {
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
