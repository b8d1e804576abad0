package com.obdario.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

/** Bitmap helpers: scaling, blur, round and badge forms, text and picture overlays, saving. */
public class BitmapUtil {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales to the given width, the height in proportion. */
    public static Bitmap scaleByHeight(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) return bitmap;
        int height = Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
        return scale(bitmap, width, height);
    }

    /** A blurred copy (box blur of the given radius, on a quarter-size copy). */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        int w = Math.max(1, bitmap.getWidth() / 4);
        int h = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.min(radius / 4 + 1, 25));
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        px = boxBlur(boxBlur(px, w, h, r, true), w, h, r, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static Bitmap blurBitmap(Bitmap bitmap) {
        return blur(null, bitmap, 20);
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }

    /** JPEG-recompressed until at most maxKb kilobytes (quality lowered step by step). */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** JPEG-recompressed at the given quality (0-100). */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap, int quality) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** A badge for a line of text: the picture with a 2dp gap on its right. */
    public static Bitmap toBadgeBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        int gap = DensityUtil.dip2px(context, 2);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + gap, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** A gift picture at the size of a gift icon in a line of text (20dp high). */
    public static Bitmap toGiftIconBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.getHeight() == 0) return bitmap;
        int h = DensityUtil.dip2px(context, 20);
        int w = Math.max(1, bitmap.getWidth() * h / bitmap.getHeight());
        return scale(bitmap, w, h);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }

    /** A copy with the overlay drawn at (left, top). */
    public static Bitmap drawBitmap(Bitmap base, Bitmap overlay, int left, int top) {
        if (base == null) return null;
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) new Canvas(out).drawBitmap(overlay, left, top, null);
        return out;
    }

    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay, int left, int top) {
        return drawBitmap(base, overlay, left, top);
    }

    /** A copy with the text drawn in white at the bottom center. */
    public static Bitmap drawText(Bitmap base, String text, float textSize) {
        if (base == null) return null;
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(out).drawText(text == null ? "" : text, out.getWidth() / 2f, out.getHeight() - textSize, paint);
        return out;
    }

    public static Bitmap drawText(Bitmap base, String text, int textSize) {
        return drawText(base, text, (float) textSize);
    }

    /** Saves as JPEG to dir/name; answers the path, or null. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        return AppPaths.saveBitmap(dir, name, bitmap);
    }

    public static String saveToFile(Bitmap bitmap, String dir, String name) {
        return AppPaths.saveBitmap(dir, name, bitmap);
    }

    /** Adds a saved picture file to the phone's gallery. */
    public static Uri addToGallery(Context context, String path) {
        if (path == null || !new File(path).exists()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) return uri;
        } catch (Exception e) {
        }
        context.getContentResolver().delete(uri, null, null);
        return null;
    }
}
