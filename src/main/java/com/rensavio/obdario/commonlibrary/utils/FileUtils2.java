package com.rensavio.obdario.commonlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obdario.control.util.ImageSize2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File and directory helpers working on paths.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path) && new File(path).isFile();
    }

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean ensureDir(String dir) {
        if (dir == null || dir.isEmpty()) {
            return false;
        }
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean createDir(String dir) {
        return ensureDir(dir);
    }

    /** Creates an empty file (and its directory) if it is not there yet. */
    public static boolean createFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Readies a path for new output: its directory exists and no old file is left there. */
    public static boolean prepareFile(String path) {
        deleteIfExists(path);
        return createFile(path);
    }

    public static boolean deleteFile(String path) {
        return path != null && !path.isEmpty() && new File(path).delete();
    }

    public static boolean deleteIfExists(String path) {
        return exists(path) && delete(path);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(String path) {
        return path != null && !path.isEmpty() && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /** dir/name, or dir/subDir/name when subDir is given; the directory is created. */
    public static String buildFilePath(String dir, String subDir, String name) {
        File folder = subDir == null || subDir.isEmpty() ? new File(dir) : new File(dir, subDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name).getAbsolutePath();
    }

    public static String getFilePath(String dir, String subDir, String name) {
        return buildFilePath(dir, subDir, name);
    }

    /** Size of a file or of a directory's content, in kilobytes. */
    public static float getSize(Context context, File file) {
        return sizeOf(file) / 1024f;
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }

    /** The file path behind a file: or content: uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (i >= 0) {
                        return c.getString(i);
                    }
                }
            } catch (RuntimeException e) {
                return null;
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * Writes the image at from to to as a JPEG of the given quality, scaled into size and turned by
     * rotate degrees (the media helpers' image writer); true when the file was written.
     */
    public static boolean compressImage(String from, String to, ImageSize2 size, int rotate, int quality) {
        return com.obdario.control.tools.FileUtils2.compressImage(from, to, size, rotate, quality);
    }

    /** Like compressImage; a file that is not an image is copied as it is. */
    public static boolean compressCopy(String from, String to, ImageSize2 size, int rotate, int quality) {
        return com.obdario.control.tools.FileUtils2.compressCopy(from, to, size, rotate, quality);
    }

    /** Writes a bitmap to path: type 0 as JPEG, any other type as PNG. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int type) {
        if (bitmap == null || !createFile(path)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return type == 0 ? bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    : bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
