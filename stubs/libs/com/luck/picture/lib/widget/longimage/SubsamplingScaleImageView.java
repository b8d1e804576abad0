// Stand-in for PictureSelector 2.x (com.luck.picture.lib.widget.longimage): an ImageView for long
// pictures. The picture fills the width (centre crop) or fits the view (centre inside), starts at
// the top, pans with a finger and zooms on double tap, as far as the enabled flags allow.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_FIXED = 1;
    public static final int ZOOM_FOCUS_CENTER = 2;
    public static final int ZOOM_FOCUS_CENTER_IMMEDIATE = 3;

    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    private int doubleTapZoomDuration = 500;
    private int doubleTapZoomStyle = ZOOM_FOCUS_FIXED;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int orientation = ORIENTATION_0;
    private float baseScale = 1f;
    private float zoom = 1f;
    private final Matrix matrix = new Matrix();
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!panEnabled) {
                    return false;
                }
                matrix.postTranslate(-dx, -dy);
                clampAndApply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || !quickScaleEnabled) {
                    return false;
                }
                float factor = zoom > 1f ? 1f / zoom : 2f;
                zoom *= factor;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                clampAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = durationMs;
    }

    public void setDoubleTapZoomStyle(int style) {
        this.doubleTapZoomStyle = style;
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        resetMatrix();
    }

    public void setImage(ImageSource source, ImageViewState state) {
        orientation = state == null ? ORIENTATION_0 : state.getOrientation();
        Bitmap bmp = source.getBitmap();
        if (orientation != ORIENTATION_0) {
            Matrix rot = new Matrix();
            rot.postRotate(orientation);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rot, true);
        }
        zoom = 1f;
        setImageBitmap(bmp);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Start position: scaled by the scale type, horizontally centred, top edge at the top. */
    private void resetMatrix() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float sx = getWidth() / dw, sy = getHeight() / dh;
        baseScale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, Math.max(0, (getHeight() - dh * baseScale) / 2f));
        clampAndApply();
    }

    /** Keeps the picture from being dragged away from the view's edges. */
    private void clampAndApply() {
        if (getDrawable() != null) {
            float[] v = new float[9];
            matrix.getValues(v);
            float w = getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
            float h = getDrawable().getIntrinsicHeight() * v[Matrix.MSCALE_Y];
            float x = v[Matrix.MTRANS_X], y = v[Matrix.MTRANS_Y];
            float nx = w <= getWidth() ? (getWidth() - w) / 2f : Math.min(0, Math.max(getWidth() - w, x));
            float ny = h <= getHeight() ? (getHeight() - h) / 2f : Math.min(0, Math.max(getHeight() - h, y));
            matrix.postTranslate(nx - x, ny - y);
        }
        setImageMatrix(matrix);
    }
}
