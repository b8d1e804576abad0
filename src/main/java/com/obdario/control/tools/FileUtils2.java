package com.obdario.control.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ImageSize2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the app's media: make, copy and delete files, and write images (scaled,
 * turned and compressed as JPEG).
 */
public class FileUtils2 {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the folder and its parents. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes an empty file (and its folder) unless it exists. */
    public static boolean createFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Readies a path for writing: its folder exists and no old file is left there. */
    public static void prepareFile(String path) {
        deleteIfExists(path);
        if (path != null && new File(path).getParentFile() != null) {
            new File(path).getParentFile().mkdirs();
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static void deleteIfExists(String path) {
        if (exists(path)) {
            new File(path).delete();
        }
    }

    public static boolean copyFile(String from, String to) {
        if (!exists(from) || to == null) {
            return false;
        }
        prepareFile(to);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap to path: format 0 is JPEG, any other PNG. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int format) {
        if (BitmapLoader.isInvalid(bitmap) || path == null) {
            return false;
        }
        prepareFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the image at from to to as JPEG of the given quality, scaled into size and turned by
     * rotate degrees. Returns whether the file was written.
     */
    public static boolean compressImage(String from, String to, ImageSize2 size, int rotate, int quality) {
        Bitmap bitmap = BitmapLoader.load(size, from);
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = bitmap;
        if (size != null && (bitmap.getWidth() > size.width || bitmap.getHeight() > size.height)) {
            Bitmap s = BitmapLoader.scale(size, bitmap);
            if (s != null) {
                scaled = s;
            }
        }
        if (rotate % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotate);
            Bitmap r = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true);
            if (scaled != bitmap && scaled != r) {
                scaled.recycle();
            }
            scaled = r;
        }
        prepareFile(to);
        boolean ok;
        try (OutputStream out = new FileOutputStream(to)) {
            ok = scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            ok = false;
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        bitmap.recycle();
        return ok;
    }

    /** Like compressImage; a file that is not an image is copied as it is. */
    public static boolean compressCopy(String from, String to, ImageSize2 size, int rotate, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(from, opts);
        if (opts.outWidth <= 0) {
            return copyFile(from, to);
        }
        return compressImage(from, to, size, rotate, quality);
    }
}
