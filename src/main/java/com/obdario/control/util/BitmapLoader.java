package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

/**
 * Loads bitmaps from files, scaled down to bounds so large photos do not exhaust memory, and
 * frees them.
 */
public class BitmapLoader {

    /** True for null or recycled bitmaps, which must not be drawn. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /** Frees the bitmap; returns true when there was one to free. */
    public static boolean recycle(Bitmap bitmap) {
        if (isInvalid(bitmap)) {
            return false;
        }
        bitmap.recycle();
        return true;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /** The file's bitmap at full size, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return load(new ImageSize2(1080, 1920), path);
        }
    }

    /** The file's bitmap, sampled down so that it is not much larger than size. */
    public static Bitmap load(ImageSize2 size, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (size != null && size.width > 0 && size.height > 0) {
            while (opts.outWidth / (sample * 2) >= size.width && opts.outHeight / (sample * 2) >= size.height) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** A copy scaled to fit inside size, keeping the aspect ratio; null when it cannot be made. */
    public static Bitmap scale(ImageSize2 size, Bitmap bitmap) {
        if (isInvalid(bitmap) || size == null || size.width <= 0 || size.height <= 0) {
            return null;
        }
        float rate = Math.min(size.width / (float) bitmap.getWidth(), size.height / (float) bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * rate));
        int h = Math.max(1, Math.round(bitmap.getHeight() * rate));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * A copy shrunk by rate (8 gives an eighth of each side); with recycleSource the original is
     * freed.
     */
    public static Bitmap process(Bitmap bitmap, float rate, boolean recycleSource) {
        if (isInvalid(bitmap) || rate <= 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postScale(1f / rate, 1f / rate);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (recycleSource && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }
}
