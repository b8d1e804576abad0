package com.rensavio.android.data.helper;

import java.util.Collection;

/** Null-safe emptiness check for collections. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
