// Stand-in for PictureSelector 2.x fork (com.luck.picture.lib.tools): a Uri for a local media path.
package com.luck.picture.lib.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class UriUtil {
    private UriUtil() {
    }

    /**
     * type 1 = image, 2 = video. A path the media store knows becomes its content Uri, a web or
     * content address is parsed as is, any other path becomes a file Uri.
     */
    public static Uri getUriFromFilePath(Context context, String path, int type) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("http://") || path.startsWith("https://")
                || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        Uri base = type == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (context != null) {
            try (Cursor c = context.getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                if (c != null && c.moveToFirst()) {
                    return ContentUris.withAppendedId(base, c.getLong(0));
                }
            } catch (RuntimeException ignored) {
                // no media store here: fall back to the file itself
            }
        }
        return Uri.fromFile(new File(path));
    }
}
