package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * Size of a file or directory.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** Size in kilobytes (0 for a missing file). */
    public static float getFileSize(Context context, File file) {
        return FileUtils2.getSize(context, file);
    }
}
