/*
 * Draws a bitmap clipped to a circle. A BitmapShader paints the bitmap, and each bounds change
 * rescales that shader and recomputes the radius, so draw only has to fill one circle.
 */
package com.obdario.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    public static final String TAG = "CircleDrawable";

    protected final int borderWidth;

    /**
     * Stays 0 until the first bounds change sets it.
     */
    protected float radius;

    protected final Paint paint;
    protected final BitmapShader shader;
    protected Bitmap bitmap;

    public CircleDrawable(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        super();
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        // CLAMP repeats the edge pixels wherever the shader reaches past the bitmap.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void updateShader() {
        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The larger ratio wins, so the scaled bitmap covers the whole bounds. With 200x100 bounds
        // and a 100x100 bitmap the scales are 2 and 1, so the bitmap becomes 200x200, scaled from
        // its top-left with no offset.
        float xScale = (float) bounds.width() / bitmap.getWidth();
        float yScale = (float) bounds.height() / bitmap.getHeight();
        float scale = xScale > yScale ? xScale : yScale;
        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        // Half the shorter side minus the border: 200x100 bounds with a border of 4 give a radius
        // of 46.
        if (bounds.width() < bounds.height()) {
            radius = bounds.width() / 2f - borderWidth;
        } else {
            radius = bounds.height() / 2f - borderWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The centre comes from width and height only, measured from the canvas origin and not
        // from bounds.left/top.
        float cx = bounds.width() / 2f;
        float cy = bounds.height() / 2f;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

}
