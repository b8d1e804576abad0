package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

/**
 * Bitmaps of the share posters: the link's code image, a logo in its middle, rounded corners.
 * No QR encoder library is in the build, so the code image is a plain white card that shows the
 * link as text; with an encoder (zxing core) createQrCode would draw the QR matrix instead.
 */
public class BitmapTransforms {

    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (content != null && !content.isEmpty()) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(Math.max(8, height / 10f));
            float y = paint.getTextSize();
            int start = 0;
            while (start < content.length() && y < height) {
                int count = paint.breakText(content, start, content.length(), true, width, null);
                if (count <= 0) {
                    break;
                }
                canvas.drawText(content, start, start + count, 0, y, paint);
                start += count;
                y += paint.getTextSize();
            }
        }
        return bitmap;
    }

    /** A square code image of sizeDp density-independent pixels. */
    public static Bitmap createQrCode(Context context, String content, int sizeDp) {
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        return createQrCode(content, size, size);
    }

    /** The logo (a fifth of the width) drawn in the middle of the code image. */
    public static Bitmap addLogo(Bitmap code, Bitmap logo) {
        if (code == null || logo == null) {
            return code;
        }
        Bitmap out = code.copy(Bitmap.Config.ARGB_8888, true);
        int side = out.getWidth() / 5;
        int left = (out.getWidth() - side) / 2, top = (out.getHeight() - side) / 2;
        new Canvas(out).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap roundedCorners(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return out;
    }
}
