package com.obdario.control.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap fitted to the view and lets it be zoomed (up to a limit) and
 * panned, keeping the image centred when it is smaller than the view. The base matrix fits the
 * bitmap; the supp matrix holds the user's zoom and pan.
 */
public class ImageViewTouchBase extends ImageView {

    /** The bitmap shown. */
    public static class DisplayedBitmap {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final float SCALE_RATE = 1.25F;
    protected final DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float maxZoom = 3F;
    private int thisWidth = -1;
    private int thisHeight = -1;
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.bitmap != null) {
            setBaseMatrix(bitmapDisplayed.bitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Shows the bitmap fitted to the view; with resetSupp the zoom and pan start afresh. */
    public void setSourceBitmap(final Bitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setSourceBitmap(bitmap, resetSupp);
                }
            };
            return;
        }
        super.setImageBitmap(bitmap);
        bitmapDisplayed.bitmap = bitmap;
        if (bitmap != null) {
            setBaseMatrix(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = maxZoom();
    }

    /** Back to the fitted view: no zoom, centred. */
    public void resetZoom(boolean horizontal, boolean vertical) {
        suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
        center(horizontal, vertical);
    }

    private void setBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / bitmap.getWidth(), 3F), Math.min(viewHeight / bitmap.getHeight(), 3F));
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2F, (viewHeight - bitmap.getHeight() * scale) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    private float maxZoom() {
        if (bitmapDisplayed.bitmap == null) {
            return 1F;
        }
        float fw = (float) bitmapDisplayed.bitmap.getWidth() / (float) thisWidth;
        float fh = (float) bitmapDisplayed.bitmap.getHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    /** The user's zoom (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back into view: centred when smaller than the view, else edge to edge. */
    protected void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmapDisplayed.bitmap.getWidth(), bitmapDisplayed.bitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms to scale around the point over durationMs milliseconds. */
    protected void zoomToAnimated(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
                zoomTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    protected void zoomOut() {
        zoomOut(SCALE_RATE);
    }

    private void zoomIn(float rate) {
        if (getScale() >= maxZoom || bitmapDisplayed.bitmap == null) {
            return;
        }
        suppMatrix.postScale(rate, rate, getWidth() / 2F, getHeight() / 2F);
        setImageMatrix(getImageViewMatrix());
    }

    private void zoomOut(float rate) {
        if (bitmapDisplayed.bitmap == null) {
            return;
        }
        Matrix tmp = new Matrix(suppMatrix);
        tmp.postScale(1F / rate, 1F / rate, getWidth() / 2F, getHeight() / 2F);
        tmp.getValues(values);
        if (values[Matrix.MSCALE_X] < 1F) {
            suppMatrix.setScale(1F, 1F, getWidth() / 2F, getHeight() / 2F);
        } else {
            suppMatrix.postScale(1F / rate, 1F / rate, getWidth() / 2F, getHeight() / 2F);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
