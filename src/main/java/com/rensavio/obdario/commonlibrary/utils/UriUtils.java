package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The file path behind a uri (see FileUtils2.getPath).
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils2.getPath(context, uri);
    }
}
