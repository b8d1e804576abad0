package com.obdario.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be pinched (1x to 4x) and dragged while zoomed. Taps go to the
 * {@link GestureListener}; a double tap it does not consume switches between 1x and 2x.
 */
public class ScaleImageView extends AppCompatImageView {

    /** Taps on the picture; answer true to consume one. */
    public interface GestureListener {
        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private final Matrix drawn = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private float scale = 1f;
    private GestureListener eventListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return eventListener != null && eventListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return eventListener != null && eventListener.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (eventListener != null && eventListener.onDoubleTap(e)) {
                    return true;
                }
                float factor = scale > 1f ? 1f / scale : 2f;
                scale *= factor;
                zoom.postScale(factor, factor, e.getX(), e.getY());
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                zoom.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }
        });
    }

    public void setMyOnEventListener(GestureListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawn != null) { // null while the super constructor sets a drawable
            applyZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    /**
     * Keeps the zoom inside the view's bounds, then draws the picture fitted to the view's centre
     * and zoomed.
     */
    private void applyZoom() {
        float[] v = new float[9];
        zoom.getValues(v);
        float minX = getWidth() * (1 - scale);
        float minY = getHeight() * (1 - scale);
        v[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y]));
        zoom.setValues(v);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        viewRect.set(0, 0, getWidth(), getHeight());
        drawn.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        drawn.postConcat(zoom);
        setImageMatrix(drawn);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
