// Stand-in for the uCrop fork (com.yalantis.ucrop.util): decodes a picture off the main thread,
// sampled down to what the screen needs, turned upright by its EXIF orientation.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadUtils {
    private BitmapLoadUtils() {
    }

    /** The screen diagonal in pixels, at most what a Canvas can draw. */
    public static int calculateMaxBitmapSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int size = (int) Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        Canvas canvas = new Canvas();
        int canvasMax = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        if (canvasMax > 0) {
            size = Math.min(size, canvasMax);
        }
        return size > 0 ? size : 2048;
    }

    /**
     * Decodes inputUri in the background. The sample size is the largest power of two that keeps
     * the picture within requiredWidth x requiredHeight yet no smaller than targetWidth x
     * targetHeight; the callback runs on the main thread.
     */
    public static void decodeBitmapInBackground(final Context context, final Uri inputUri, final Uri outputUri,
                                                final int requiredWidth, final int requiredHeight,
                                                final int targetWidth, final int targetHeight,
                                                final BitmapLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    decode(context, inputUri, o);
                    if (o.outWidth <= 0 || o.outHeight <= 0) {
                        throw new IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: " + inputUri);
                    }
                    o.inSampleSize = 1;
                    while (o.outWidth / (o.inSampleSize * 2) >= Math.max(1, targetWidth)
                            && o.outHeight / (o.inSampleSize * 2) >= Math.max(1, targetHeight)) {
                        o.inSampleSize *= 2;
                    }
                    while (o.outWidth / o.inSampleSize > Math.max(1, requiredWidth) || o.outHeight / o.inSampleSize > Math.max(1, requiredHeight)) {
                        o.inSampleSize *= 2;
                    }
                    o.inJustDecodeBounds = false;
                    Bitmap bmp = decode(context, inputUri, o);
                    if (bmp == null) {
                        throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: " + inputUri);
                    }
                    int orientation = exifOrientation(context, inputUri);
                    int degrees = exifToDegrees(orientation);
                    if (degrees != 0) {
                        Matrix m = new Matrix();
                        m.postRotate(degrees);
                        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        if (rotated != bmp) {
                            bmp.recycle();
                        }
                        bmp = rotated;
                    }
                    final Bitmap result = bmp;
                    final ExifInfo exif = new ExifInfo(orientation, degrees, 1);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(result, exif, FileUtils.getPath(context, inputUri),
                                    outputUri == null ? null : FileUtils.getPath(context, outputUri));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options o) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    private static int exifOrientation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? ExifInterface.ORIENTATION_NORMAL
                    : new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | RuntimeException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
